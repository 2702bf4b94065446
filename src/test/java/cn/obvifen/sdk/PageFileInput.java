package cn.obvifen.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

/**
 * A page's file input as Android 5 and newer run it: the screen's WebChromeClient is asked for a
 * picker, the picker answers with the file, and what the page was handed is returned.
 */
public final class PageFileInput {

    /**
     * Fails the test when the client opens no picker. Returns what the page's callback got, or
     * null if the callback was never called.
     */
    public static Uri[] pick(Activity screen, WebView page, File file) {
        // A one-element array, because the lambda may only capture an effectively final local and
        // still has to hand the value out.
        final Uri[][] given = new Uri[1][];
        boolean shown = page.getWebChromeClient().onShowFileChooser(page, value -> given[0] = value,
                new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() {
                        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
                    }
                });
        assertTrue("the page's file input opened no picker", shown);
        // The picker the client started for a result on this screen. receiveResult sends the
        // answer back through the screen's onActivityResult.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // RESULT_OK, with the file's Uri as data, as a picker app answers.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return given[0];
    }
}
