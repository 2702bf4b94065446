/*
 * Each probe is a separate static call that returns a number, a flag or a comma-joined string. The
 * probes share no state beyond the constant path and package lists. The battery probes read the
 * sticky ACTION_BATTERY_CHANGED broadcast. The list probes join their items with the private
 * append helper. getGpuInfo is the only asynchronous probe: it delivers its result from its own
 * thread through GpuCallback.
 */
package com.obvifen.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.obvifen.sdk.core.log.QdJvLog;

import java.io.File;
import java.util.List;

/**
 * Device probes reported in the "simulator" parameter for emulator detection.
 */
public class SimulatorUtils {

    /**
     * Tag under which getGpuInfo logs failures through QdJvLog.
     */
    private static final String TAG = "SimulatorUtils";

    /**
     * isDeviceRooted returns true if any one of these paths exists.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/system/app/Superuser.apk"};

    /**
     * Checked in array order, and this order is also the order of getStoreApp's output.
     */
    private static final String[] STORE_PACKAGES = {"com.android.vending", "com.huawei.appmarket",
            "com.xiaomi.market", "com.heytap.market", "com.oppo.market", "com.bbk.appstore",
            "com.meizu.mstore", "com.sec.android.app.samsungapps", "com.tencent.android.qqdownloader",
            "com.qihoo.appstore", "com.baidu.appsearch", "com.wandoujia.phoenix2"};

    /**
     * Receives the GPU renderer name.
     */
    public interface GpuCallback {
        /**
         * Called at most once per getGpuInfo call, on the worker thread, with a non-null renderer
         * name.
         */
        void getInfo(String s);
    }

    /**
     * Battery level in percent, -1 when unknown.
     */
    public static int getBattery(Context context) {
        // A null receiver only returns the last sticky battery intent, so no listener is left
        // registered.
        Intent battery = getBatteryIntent(context);
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer division truncates, so level 45 of scale 100 gives 45, and level 3 of scale 4
        // gives 75. A missing level, or a scale that is missing or 0, gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /**
     * True when a su binary is found or the build is signed with test keys.
     */
    public static boolean isDeviceRooted() {
        // The test-keys check runs first, so the file system is probed only when the build tags do
        // not match.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasVibrator(Context context) {
        // A null service is treated the same as a device without a vibrator.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator != null && vibrator.hasVibrator();
    }

    /**
     * Number of installed packages visible to the app.
     */
    public static int getAppNum(Context context) {
        return context.getPackageManager().getInstalledPackages(0).size();
    }

    /**
     * Free bytes of the internal storage (data partition).
     */
    public static long getRomAvailableSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Returns the bytes available to this app on the data partition, not the partition's total
        // free space.
        return statFs.getAvailableBytes();
    }

    public static boolean isCharging(Context context) {
        Intent battery = getBatteryIntent(context);
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // BATTERY_STATUS_FULL also counts, so a device plugged in at full charge reports true.
        // With no battery intent, the result is false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (unknown mobile class), another connection type name,
     * or "NONE".
     */
    public static String getNetWorkClass(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is not connected also gives "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Neither Wi-Fi nor mobile, for example Ethernet, so the platform's own type name is
        // returned as it is.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName();
        }
        // Maps the mobile subtype to a generation. Any subtype not listed below, including an
        // unknown one, gives "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, cellular service carried over Wi-Fi, is counted as 4G here.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /**
     * Names of all sensors, joined with ",".
     */
    public static String getSensor(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The names follow the SensorManager list order. A null service gives "" above instead of
        // an empty list.
        for (Sensor sensor : sm.getSensorList(Sensor.TYPE_ALL)) {
            append(sb, sensor.getName());
        }
        return sb.toString();
    }

    /**
     * Baseband (radio) version, "" when there is none.
     */
    public static String getBandVersion() {
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Package names of the known app stores that are installed, joined with ",".
     */
    public static String getStoreApp(Context context) {
        StringBuilder sb = new StringBuilder();
        for (String pkg : STORE_PACKAGES) {
            // Each package is checked through PackageManager, so only packages visible to this app
            // are reported.
            if (PackageUtils.hasInstallApk(context, pkg)) {
                append(sb, pkg);
            }
        }
        return sb.toString();
    }

    /**
     * Package names of the user-installed (non-system) apps, joined with ",".
     */
    public static String getAllApp(Context context) {
        StringBuilder sb = new StringBuilder();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            // Keeps only packages whose FLAG_SYSTEM bit is clear. Packages with no applicationInfo
            // are skipped.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                append(sb, info.packageName);
            }
        }
        return sb.toString();
    }

    /**
     * Reads GL_RENDERER from a 1x1 off-screen EGL context on a new thread and hands it to the
     * callback; the callback is not called when no GL context can be made.
     */
    public static void getGpuInfo(Context context, final GpuCallback callback) {
        // The callback runs on this background thread, so any UI work it does must be posted to
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String renderer = null;
                // Throwable is caught so that GL driver errors are logged too. After a failure
                // renderer stays null and the callback is not called.
                try {
                    renderer = readGlRenderer();
                } catch (Throwable t) {
                    QdJvLog.error(TAG, "getGpuInfo: " + t);
                }
                if (renderer != null) {
                    callback.getInfo(renderer);
                }
            }
        }, "obvifen-gpu").start();
    }

    private static String readGlRenderer() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (EGL14.EGL_NO_DISPLAY.equals(display)) {
            return null;
        }
        int[] version = new int[2];
        // eglInitialize writes the EGL major version into version[0] and the minor version into
        // version[1]. On failure the method returns before the try, so nothing is released or
        // terminated.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            return null;
        }
        EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
        EGLSurface surface = EGL14.EGL_NO_SURFACE;
        try {
            // Asks for one config that can render OpenGL ES 2 and support pbuffer surfaces.
            int[] configAttribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // A failed call or zero matching configs ends the probe with null. The finally block
            // still terminates the display.
            if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0)
                    || numConfigs[0] == 0) {
                return null;
            }
            int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
            eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
            // A 1x1 pbuffer gives eglMakeCurrent a surface to bind, so glGetString has a current
            // context to query.
            int[] surfaceAttribs = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
            surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttribs, 0);
            if (EGL14.EGL_NO_CONTEXT.equals(eglContext) || EGL14.EGL_NO_SURFACE.equals(surface)
                    || !EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
                return null;
            }
            // Works only while the context made current above is bound to this thread.
            return GLES20.glGetString(GLES20.GL_RENDERER);
        } finally {
            // Runs on every path after initialization. It unbinds first and then destroys only the
            // surface and context that were actually created, so the display can be terminated.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (!EGL14.EGL_NO_SURFACE.equals(surface)) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (!EGL14.EGL_NO_CONTEXT.equals(eglContext)) {
                EGL14.eglDestroyContext(display, eglContext);
            }
            EGL14.eglTerminate(display);
        }
    }

    private static Intent getBatteryIntent(Context context) {
        return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Adds a comma only before the second and later items, so an empty list stays "" and a single
     * item has no comma.
     */
    private static void append(StringBuilder sb, String value) {
        if (sb.length() > 0) {
            sb.append(',');
        }
        sb.append(value);
    }
}
