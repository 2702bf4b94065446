package com.obvifen.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.stubserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Robolectric as the game's host: runs GameActivity against the stand-in game server, plays the
 * system's part (gives the device an id, runs the activities and services the SDK starts and binds
 * to, grants the permissions it asks for) and reads what the SDK shows.
 */
public class SdkHost implements AutoCloseable {

    public final GameServer server;
    public final ActivityController<GameActivity> game;
    /**
     * The activities the SDK started, oldest first, for started() and close().
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * Keyed by class name, one running instance per service, as on a device.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The intents the SDK started for other apps (the installer, the browser), oldest first. */
    public final List<Intent> others = new ArrayList<>();

    public SdkHost() throws IOException {
        this(server -> { });
    }

    /** As above, with the server's settings made before the game starts. */
    public SdkHost(Consumer<GameServer> settings) throws IOException {
        server = new GameServer(0).start();
        // Applied before the game is built, so its first requests already see the settings.
        settings.accept(server);
        // the device's id, which every device has (Robolectric's has none)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        // as on a phone, the public folders (Download/) are inside the external storage (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // the system runs the service the SDK's downloads bind to and start (Robolectric runs none)
        runWhenBound(FileDownloadService.SeparateProcessService.class);
        // The trailing "/" matters: GameActivity appends file names directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra(GameActivity.EXTRA_SERVER, "http://127.0.0.1:" + server.getPort() + "/");
        // setup() runs create, start and resume, so the SDK's init and login begin here.
        game = Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    /** One instance, which the SDK binds to and starts, as on a device. */
    private void runWhenBound(Class<? extends Service> type) {
        // Created once up front. Binds get its onBind binder, and later start commands reach this
        // same instance through the map.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
        services.put(type.getName(), service);
        IBinder binder = service.get().onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /**
     * Runs the main looper, and the activities and services the SDK starts, until done holds (or
     * fails after 20 s).
     */
    public void runUntil(String what, BooleanSupplier done) {
        // Wall-clock deadline.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Started activities are run before services.
            startNextActivity();
            runServices();
            try {
                // A real pause, so the SDK's background threads and the server can make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // the device's clock goes on, for the messages posted with a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // One last pass for work posted by whatever made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private void startNextActivity() {
        // At most one started activity is handled per pass.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return;
        }
        // Implicit intents: those naming a package are dropped, and the rest go to others.
        if (intent.getComponent() == null) {
            // the permission screen names its package; the host answers it below
            if (intent.getPackage() == null) {
                others.add(intent);
            }
            return;
        }
        try {
            // The activity class is loaded by name, so it must be on the test classpath. Otherwise
            // this fails with an AssertionError.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            // A permission request made during setup is granted at once and answered as all
            // granted. For example, two permissions give {GRANTED, GRANTED}.
            ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
            if (request != null) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity of that type the SDK started last, or null. */
    public <T extends Activity> T started(Class<T> type) {
        // Searched newest first.
        for (int i = started.size() - 1; i >= 0; i--) {
            if (type.isInstance(started.get(i).get())) {
                return type.cast(started.get(i).get());
            }
        }
        return null;
    }

    /** Stops, then starts, the services the SDK stopped or started since the last call. */
    private void runServices() {
        ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
        // Stops are handled before starts. A stop followed by a start in one pass therefore
        // creates a new instance. Stops of unknown services are ignored.
        for (Intent intent; (intent = system.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent intent; (intent = system.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            try {
                // An instance that already exists (bound or started) is reused. Each start is
                // delivered with flags 0 and start id 1.
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
    }

    /** The SDK's dialog on screen (the latest shown, beside the age logo over it), or null. */
    public static Dialog dialog() {
        // Shown dialogs are listed oldest first. Any dialog holding the age-tip image is skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.obvifen_age_tip_im) == null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts (and empty fields' hints) of the views shown under root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views are skipped, and so are laid-out views of zero width. Views not yet laid
        // out are kept. && binds before ||.
        if (view.getVisibility() != View.VISIBLE || view.isLaidOut() && view.getWidth() == 0) {
            return;
        }
        // An empty field is reported by its hint in brackets, e.g. "[password]", or not at all
        // without a hint. A filled field falls through to the TextView branch and reports its
        // text.
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            CharSequence hint = ((EditText) view).getHint();
            if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth first, children in order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the view (with Robolectric's native graphics) into a PNG file. */
    public static File savePicture(View view, File file) throws IOException {
        // An unlaid view is measured with AT_MOST 1080 × 1920, so it takes its own size up to
        // that. If it still measures 0, createBitmap throws.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/example/ if needed.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Override
    public void close() {
        // Teardown order: the SDK's activities, then services, then the game. The looper then runs
        // what teardown posted, and the server stops last.
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}
