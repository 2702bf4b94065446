/*
 * Picks a reader from Build.MANUFACTURER, checks that the device supports it, and fetches the OAID
 * off the calling thread. All results go to one AppIdsUpdater. WorkerDeviceId subclasses run a
 * blocking read() on a new thread, using reflection, a provider query or a provider call.
 * BinderDeviceId binds to a service and sends one raw binder transaction from a worker thread. The
 * listener may therefore be called from the caller's thread or from a worker thread.
 */
package com.obvifen.sdk.core.msa.helpers;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.msa.IDeviceId;
import com.obvifen.sdk.core.msa.IOAIDGetter;

/**
 * Reads the OAID from the phone maker's identifier service (MSA style) and reports it.
 */
public class DevicesIDsHelper {

    private static final String TAG = "DevicesIDsHelper";

    public interface AppIdsUpdater {
        /**
         * On an unsupported device this runs on getOAID's caller thread; read results and errors
         * arrive on a worker thread.
         */
        void OnIdsAvalid(String oaid, boolean isGotValidValue);
    }

    private final AppIdsUpdater mListener;

    public DevicesIDsHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    /**
     * Asynchronous: the listener gets (oaid, true) for a usable id; (oaid, false) for an empty or
     * all-zero id (tracking limited); (null, false) when the device has no supported service or
     * the read fails.
     */
    public void getOAID(Context context) {
        // The application context is used, so neither the readers nor the bound service keep a
        // reference to an activity.
        IDeviceId deviceId = createDeviceId(context.getApplicationContext());
        // Checked before doGet, so a missing class, provider or service gives (null, false) at
        // once without starting a thread.
        if (deviceId == null || !deviceId.supportOAID()) {
            QdJvLog.info(TAG, "oaid not supported on " + Build.MANUFACTURER);
            mListener.OnIdsAvalid(null, false);
            return;
        }
        deviceId.doGet(new IOAIDGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                mListener.OnIdsAvalid(oaid, isValid(oaid));
            }

            @Override
            public void onOAIDGetError(Exception error) {
                QdJvLog.error(TAG, "get oaid failed: " + error);
                mListener.OnIdsAvalid(null, false);
            }
        });
    }

    private static boolean isValid(String oaid) {
        // Drops every '0' and '-' and then trims; any other character makes the id usable, so
        // "00-0a" passes while " 0-0 " fails.
        return oaid != null && !oaid.replace("0", "").replace("-", "").trim().isEmpty();
    }

    private static IDeviceId createDeviceId(Context context) {
        // Uppercased so the labels match any casing the build reports; a maker not listed returns
        // null, which getOAID treats as unsupported.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        switch (manufacturer) {
            case "XIAOMI":
            case "REDMI":
            case "BLACKSHARK":
                return new XiaomiDeviceId(context);
            case "HUAWEI":
            case "HONOR":
                Intent huawei = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                huawei.setPackage("com.huawei.hwid");
                // The third argument is the interface token written before the transaction; it
                // must equal the remote interface's descriptor or the service rejects the call.
                return new BinderDeviceId(context, huawei, "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            case "SAMSUNG":
                Intent samsung = new Intent();
                samsung.setClassName("com.samsung.android.deviceidservice",
                        "com.samsung.android.deviceidservice.DeviceIdService");
                return new BinderDeviceId(context, samsung, "com.samsung.android.deviceidservice.IDeviceIdService");
            case "LENOVO":
            case "MOTOROLA":
                Intent lenovo = new Intent();
                lenovo.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
                return new BinderDeviceId(context, lenovo, "com.zui.deviceidservice.IDeviceidInterface");
            case "VIVO":
                // The two provider readers differ only in URI and in the selection arguments
                // passed to query: null here, one argument below.
                return new ProviderDeviceId(context, Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null);
            case "MEIZU":
                return new ProviderDeviceId(context, Uri.parse("content://com.meizu.flyme.openidsdk/"), new String[]{"oaid"});
            case "NUBIA":
                return new NubiaDeviceId(context);
            default:
                return null;
        }
    }

    /**
     * Reads the id synchronously on a worker thread.
     */
    private abstract static class WorkerDeviceId implements IDeviceId {
        final Context context;

        WorkerDeviceId(Context context) {
            this.context = context;
        }

        abstract String read() throws Exception;

        @Override
        public void doGet(final IOAIDGetter callback) {
            // Each call starts its own thread, so read() may block on reflection or a provider
            // without holding up the caller.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String oaid;
                    try {
                        oaid = read();
                    } catch (Exception e) {
                        // The return skips onOAIDGetComplete, so a failed read reports only the
                        // error.
                        callback.onOAIDGetError(e);
                        return;
                    }
                    callback.onOAIDGetComplete(oaid);
                }
            }, "obvifen-oaid").start();
        }
    }

    /**
     * MIUI: the system class com.android.id.impl.IdProviderImpl.
     */
    private static class XiaomiDeviceId extends WorkerDeviceId {
        private static final String PROVIDER_CLASS = "com.android.id.impl.IdProviderImpl";

        XiaomiDeviceId(Context context) {
            super(context);
        }

        @Override
        public boolean supportOAID() {
            try {
                // Loading the class is the whole support test.
                Class.forName(PROVIDER_CLASS);
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }

        @Override
        String read() throws Exception {
            Class<?> provider = Class.forName(PROVIDER_CLASS);
            // Creates an instance with the no-argument constructor and invokes getOAID(Context);
            // any reflection failure, or a non-String result failing the cast, is an exception
            // that doGet reports as an error.
            return (String) provider.getMethod("getOAID", Context.class).invoke(provider.newInstance(), context);
        }
    }

    /**
     * vivo, Meizu: a content provider whose cursor has the id in the column "value".
     */
    private static class ProviderDeviceId extends WorkerDeviceId {
        private final Uri uri;
        private final String[] selectionArgs;

        ProviderDeviceId(Context context, Uri uri, String[] selectionArgs) {
            super(context);
            this.uri = uri;
            this.selectionArgs = selectionArgs;
        }

        @Override
        public boolean supportOAID() {
            // Support only means the authority resolves; the query can still come back empty
            // later.
            return context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0) != null;
        }

        @Override
        String read() throws Exception {
            // A null cursor is allowed: try-with-resources skips closing null, and control falls
            // through to the throw below.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read; a missing "value" column (index -1) also ends in
                    // the throw.
                    int index = cursor.getColumnIndex("value");
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            }
            // Throwing instead of returning null sends the failure through onOAIDGetError, where
            // it is logged before the listener gets (null, false).
            throw new IllegalStateException("no oaid from " + uri);
        }
    }

    /**
     * nubia: provider call "getOAID", answering code 0 and the id under "id".
     */
    private static class NubiaDeviceId extends WorkerDeviceId {
        private static final Uri URI = Uri.parse("content://cn.nubia.identity/identity");

        NubiaDeviceId(Context context) {
            super(context);
        }

        @Override
        public boolean supportOAID() {
            return context.getPackageManager().resolveContentProvider(URI.getAuthority(), 0) != null;
        }

        @Override
        String read() throws Exception {
            // A null client means the provider is gone at call time; a non-null one must be
            // released, hence the finally.
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(URI);
            if (client == null) {
                throw new IllegalStateException("no provider " + URI);
            }
            try {
                Bundle bundle = client.call("getOAID", null, null);
                // A missing code defaults to -1, so an absent or non-zero code throws; a bundle
                // with code 2 fails.
                if (bundle == null || bundle.getInt("code", -1) != 0) {
                    throw new IllegalStateException("nubia oaid error: " + bundle);
                }
                return bundle.getString("id");
            } finally {
                client.release();
            }
        }
    }

    /**
     * Huawei, Samsung, Lenovo/Motorola: a bound service whose transaction 1 returns the OAID.
     */
    private static class BinderDeviceId implements IDeviceId {
        private final Context context;
        private final Intent intent;
        private final String descriptor;

        BinderDeviceId(Context context, Intent intent, String descriptor) {
            this.context = context;
            this.intent = intent;
            this.descriptor = descriptor;
        }

        @Override
        public boolean supportOAID() {
            // Support only means the explicit intent resolves to a service; binding happens in
            // doGet.
            return context.getPackageManager().resolveService(intent, 0) != null;
        }

        @Override
        public void doGet(final IOAIDGetter callback) {
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, final IBinder service) {
                    // Inside the Runnable, this would be the Runnable, so the connection is
                    // captured for unbindService.
                    final ServiceConnection self = this;
                    // transact blocks until the service replies, and Android delivers
                    // onServiceConnected on the main thread, so the call moves to a worker.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            String oaid;
                            try {
                                // Token, call code 1 (FIRST_CALL_TRANSACTION), then an exception
                                // header and a string in the reply: the layout of a generated
                                // binder method with no arguments that returns a String.
                                data.writeInterfaceToken(descriptor);
                                service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                                reply.readException();
                                oaid = reply.readString();
                            } catch (Exception e) {
                                callback.onOAIDGetError(e);
                                return;
                            } finally {
                                // Runs on every outcome, after the error callback when the catch
                                // returns, so parcels are recycled and the service unbound either
                                // way.
                                data.recycle();
                                reply.recycle();
                                context.unbindService(self);
                            }
                            // Reached only when the transaction succeeded; the service is already
                            // unbound by then.
                            callback.onOAIDGetComplete(oaid);
                        }
                    }, "obvifen-oaid").start();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            // On a failed bind the connection is still unregistered, and the caller gets an error
            // rather than waiting for a connect that will not come.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(connection);
                callback.onOAIDGetError(new IllegalStateException("cannot bind " + intent));
            }
        }
    }
}
