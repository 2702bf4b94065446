package cn.obvifen.sdk.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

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

        PayWebView screen = Robolectric.buildActivity(PayWebView.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        WebView page = screen.findViewById(R.id.obvifen_new_pay_wv);
        assertEquals("http://127.0.0.1:8080/pay/h5.php?order=O1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPageFileInputGetsThePickedFile() {
        Application app = RuntimeEnvironment.getApplication();
        PayWebView.start(app, "http://127.0.0.1:8080/pay/h5.php?order=O1", "");
        PayWebView screen = Robolectric.buildActivity(PayWebView.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView page = screen.findViewById(R.id.obvifen_new_pay_wv);
        final Uri[][] given = new Uri[1][];

        boolean shown = page.getWebChromeClient().onShowFileChooser(page, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                given[0] = value;
            }
        }, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
            }
        });
        assertTrue(shown);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        File receipt = new File(app.getFilesDir(), "receipt.png");
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));

        assertArrayEquals(new Uri[]{Uri.fromFile(receipt)}, given[0]);
    }
}
