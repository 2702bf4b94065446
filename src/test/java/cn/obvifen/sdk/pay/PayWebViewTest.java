/*
 * Runs the pay screen under Robolectric. Each test calls PayWebView.start on the application,
 * takes the intent that call started and builds the activity from that intent. One test checks
 * that the web view loaded the given URL. The other checks that PageFileInput.pick returns a file
 * picked for the page's file input as a one-element Uri array.
 */
package cn.obvifen.sdk.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebView;

import cn.obvifen.sdk.PageFileInput;
import com.obvifen.obvifen_sdk_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PayWebViewTest {

    @Test
    public void loadsThePayPageItWasStartedWith() {
        Application app = RuntimeEnvironment.getApplication();
        PayWebView.start(app, "http://127.0.0.1:8080/pay/h5.php?order=O1", "");

        // getNextStartedActivity returns the intent start() queued on the shadow application, so
        // the screen is built from exactly what start put into it.
        PayWebView screen = Robolectric.buildActivity(PayWebView.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        WebView page = screen.findViewById(R.id.obvifen_new_pay_wv);
        // getLastLoadedUrl shows the URL passes through to the web view unchanged, query included.
        assertEquals("http://127.0.0.1:8080/pay/h5.php?order=O1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPageFileInputGetsThePickedFile() {
        Application app = RuntimeEnvironment.getApplication();
        PayWebView.start(app, "http://127.0.0.1:8080/pay/h5.php?order=O1", "");
        PayWebView screen = Robolectric.buildActivity(PayWebView.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView page = screen.findViewById(R.id.obvifen_new_pay_wv);
        File receipt = new File(app.getFilesDir(), "receipt.png");

        assertArrayEquals(new Uri[]{Uri.fromFile(receipt)}, PageFileInput.pick(screen, page, receipt));
    }
}
