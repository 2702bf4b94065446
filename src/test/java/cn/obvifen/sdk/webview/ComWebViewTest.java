/*
 * Builds the general web screen under Robolectric and checks what its web view loads. start takes
 * a URL and a map of params, which end up as a query string. The second test clears the static
 * state that start sets and builds the screen from a bare intent, as the system would after a
 * process restart. The screen must still load and handle back. The last test checks file input the
 * same way the pay screen test does.
 */
package cn.obvifen.sdk.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.obvifen.sdk.PageFileInput;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.utils.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ComWebViewTest {

    @Test
    public void loadsTheUrlWithTheParamsAsQuery() {
        Application app = RuntimeEnvironment.getApplication();
        // With the single entry uid=10001 the loaded URL is the base plus "?uid=10001".
        ComWebView.start(app, "http://127.0.0.1:8080/page", Collections.singletonMap("uid", "10001"));

        ComWebView screen = Robolectric.buildActivity(ComWebView.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        WebView page = screen.findViewById(R.id.web_show_view);
        assertEquals("http://127.0.0.1:8080/page?uid=10001", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void opensAndTakesBackWhenRecreatedWithoutStart() throws Exception {
        // A process restart loses what start() kept in static fields; the system then recreates
        // the screen from its intent alone.
        clearStatic(ComWebView.class, "staticCon");
        // The fields are found by name through reflection, so renaming either one makes this test
        // fail with NoSuchFieldException.
        clearStatic(NetworkUtils.class, "sContext");
        Application app = RuntimeEnvironment.getApplication();
        // Only the "url" extra is set, and the assertion below shows the screen reads its address
        // from it.
        Intent intent = new Intent(app, ComWebView.class).putExtra("url", "http://127.0.0.1:8080/page");

        ComWebView screen = Robolectric.buildActivity(ComWebView.class, intent).setup().get();
        // Back is pressed before the check, so a failure in back handling without the cleared
        // context fails the test.
        screen.onBackPressed();

        WebView page = screen.findViewById(R.id.web_show_view);
        assertEquals("http://127.0.0.1:8080/page", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPageFileInputGetsThePickedFile() {
        Application app = RuntimeEnvironment.getApplication();
        ComWebView.start(app, "http://127.0.0.1:8080/page", null);
        ComWebView screen = Robolectric.buildActivity(ComWebView.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView page = screen.findViewById(R.id.web_show_view);
        File avatar = new File(app.getFilesDir(), "avatar.png");

        assertArrayEquals(new Uri[]{Uri.fromFile(avatar)}, PageFileInput.pick(screen, page, avatar));
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // Passing null as the target works only because both fields are static.
        field.set(null, null);
    }
}
