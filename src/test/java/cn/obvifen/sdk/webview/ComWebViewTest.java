package cn.obvifen.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.obvifen.obvifen_sdk_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ComWebViewTest {

    @Test
    public void loadsTheUrlWithTheParamsAsQuery() {
        Application app = RuntimeEnvironment.getApplication();
        ComWebView.start(app, "http://127.0.0.1:8080/page", Collections.singletonMap("uid", "10001"));

        ComWebView screen = Robolectric.buildActivity(ComWebView.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        WebView page = screen.findViewById(R.id.web_show_view);
        assertEquals("http://127.0.0.1:8080/page?uid=10001", shadowOf(page).getLastLoadedUrl());
    }
}
