/*
 * Checks the web pages the login screens open: the customer-service QdWebview, the agreement's
 * ProtocolView, and their file inputs. configure points the game config's customer_center_url at a
 * page on the local server, and the tests wait until MainViewConfig holds it before they click. A
 * file input is driven by calling the WebView's WebChromeClient.onShowFileChooser directly. The
 * test then answers the activity the screen started for a result, and a picked list records each
 * value the page is handed.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.feature.protocol.ProtocolView;
import com.obvifen.sdk.service.QdWebview;
import com.obvifen.stubserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The pages the login screens open: customer service, the agreement, the age logo's page. */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest extends GameTestBase {

    /**
     * The value is built from the server's port in configure, so it is only valid once configure
     * has run.
     */
    private String serviceUrl;

    @Override
    protected void configure(GameServer server) {
        serviceUrl = "http://127.0.0.1:" + server.getPort() + "/service/center.html";
        // With customer_center_switch at 0 and this URL set, the tests expect the contact button
        // to load this URL.
        server.gameConfig.put("customer_center_switch", 0);
        server.gameConfig.put("customer_center_url", serviceUrl);
    }

    @Test
    public void customerServiceOpensTheConfiguredPageBeforeAnyLogin() {
        // CUSTOMER_CENTER_URL is a static that the game config fills, and waiting for it ties the
        // click to this test's config.
        host.runUntil("the game config", () -> serviceUrl.equals(MainViewConfig.CUSTOMER_CENTER_URL));
        click(R.id.obvifen_contact_service);
        host.runUntil("the service page", () -> host.started(QdWebview.class) != null);
        WebView page = host.started(QdWebview.class).findViewById(R.id.qdservice_webview_page);
        assertEquals(serviceUrl, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void cancellingTheServicePagesPhotoChooserHandsThePageNothing() {
        List<Uri[]> picked = new ArrayList<>();
        QdWebview screen = openServicePage();
        // A cancelled result with no data must still call the page's callback exactly once, with
        // null, so its file input is answered.
        shadowOf(screen).receiveResult(chooseFile(screen, picked).intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
    }

    @Test
    public void aCameraAnswerWithoutADataUriHandsThePageThePhotoFile() {
        List<Uri[]> picked = new ArrayList<>();
        QdWebview screen = openServicePage();
        // RESULT_OK with an empty Intent carries no data Uri, and the page must then get a file:
        // Uri whose path ends in .jpg.
        shadowOf(screen).receiveResult(chooseFile(screen, picked).intent, Activity.RESULT_OK, new Intent());
        assertEquals("file", picked.get(0)[0].getScheme());
        assertTrue(picked.get(0)[0].getPath(), picked.get(0)[0].getPath().endsWith(".jpg"));
    }

    @Test
    public void theServicePagesChooserOpensWhenThePhotoFolderCannotBeMade() throws Exception {
        QdWebview screen = openServicePage();
        // the storage is no folder: the photo's folder cannot be made in it
        File storage = File.createTempFile("storage", ".txt");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // The chooser must still be started, so the started activity is not null.
        assertNotNull(chooseFile(screen, new ArrayList<>()));
    }

    @Test
    public void theAgreementPagesFileInputHandsBackThePickedFile() throws Exception {
        click(R.id.obvifen_agreement);
        host.runUntil("the agreement page", () -> host.started(ProtocolView.class) != null);
        ProtocolView screen = host.started(ProtocolView.class);
        List<Uri[]> picked = new ArrayList<>();
        ShadowActivity.IntentForResult chooser = chooseFile(screen, picked, R.id.obvifen_protocol_web);
        // A real temp file gives a file: Uri as the result data, and the page must receive exactly
        // that Uri in a one-element array.
        Uri file = Uri.fromFile(File.createTempFile("photo", ".png"));
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked.get(0));
    }

    private QdWebview openServicePage() {
        host.runUntil("the game config", () -> serviceUrl.equals(MainViewConfig.CUSTOMER_CENTER_URL));
        click(R.id.obvifen_contact_service);
        host.runUntil("the service page", () -> host.started(QdWebview.class) != null);
        return host.started(QdWebview.class);
    }

    private ShadowActivity.IntentForResult chooseFile(QdWebview screen, List<Uri[]> picked) {
        // Uses the service page's WebView id; the agreement test passes its own id to the
        // overload.
        return chooseFile(screen, picked, R.id.qdservice_webview_page);
    }

    /** The page's file input tapped, as a WebView since Android 5.0 asks: the chooser the screen starts. */
    private ShadowActivity.IntentForResult chooseFile(Activity screen, List<Uri[]> picked, int page) {
        WebView view = screen.findViewById(page);
        // onShowFileChooser must return true, meaning the screen has taken the callback.
        // picked::add records each value handed back, null included.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, picked::add, new WebChromeClient.FileChooserParams() {
            // Only the mode and the accept types carry values here, open mode for image files; the
            // other methods return null or false.
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        }));
        // Returns the activity the screen last started for a result, which is null if it started
        // none.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() {
        click(R.id.obvifen_agreement);
        host.runUntil("the agreement page", () -> host.started(ProtocolView.class) != null);
        WebView page = host.started(ProtocolView.class).findViewById(R.id.obvifen_protocol_web);
        assertEquals("file:///android_asset/register_protocol.html", shadowOf(page).getLastLoadedUrl());
    }
}
