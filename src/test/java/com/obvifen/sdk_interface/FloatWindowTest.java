/*
 * Drives the SDK's float window through the example game, which logs a player in against
 * GameServer with floatwin_status 1. Each test waits for the float ball, then exercises one part
 * of it: logging out, opening the float page, its link handling, the red dot and downloads.
 * PageRecorder is installed as the WebView shadow by @Config, so every WebView the SDK creates
 * keeps the pages it loaded and can be read with Shadow.extract. Each wait goes through
 * host.runUntil, because the SDK answers on worker threads and on the main looper.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvifen.example.SdkHost;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.feature.floatwindow.FloatWebView;
import com.obvifen.sdk.feature.floatwindow.FloatWindowView;
import com.obvifen.sdk.feature.floatwindow.MyWindowManager;
import com.obvifen.stubserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The float window the server opens after login (floatwin_status 1), and logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FloatWindowTest.PageRecorder.class)
public class FloatWindowTest extends GameTestBase {

    /** Robolectric's WebView, also keeping the pages (not javascript: URLs) it was asked to load. */
    @Implements(WebView.class)
    public static class PageRecorder extends ShadowWebView {
        /**
         * Only ordinary page loads are kept, in call order, so the last entry is the page the view
         * most recently loaded.
         */
        final List<String> pages = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Script calls made through loadUrl are left out, so they cannot push the float page's
            // address out of the last entry.
            if (!url.startsWith("javascript:")) {
                pages.add(url);
            }
            // Robolectric's own shadow behaviour still runs after the URL is recorded.
            super.loadUrl(url);
        }
    }

    @Override
    protected void configure(GameServer server) {
        // configure runs before SdkHost starts the game, so the float config already carries this
        // flag when the SDK first asks for it.
        server.floatConfig.put("floatwin_status", 1);
    }

    @Test
    public void logoutTellsTheGameReportsOfflineAndRemovesTheBall() {
        logInPlayer("20021", "player21", "secret1");
        FloatWindowView ball = ball();
        tapGame("注销");
        // the report goes out from a worker, the service stops on the main thread: either may come first
        host.runUntil("the offline report and the service's stop", () -> offlineReport() != null && MyWindowManager.floatWindow == null);

        // The whole list of callbacks is the failure message, so a missing logout callback shows
        // what came instead.
        assertTrue(callbacks.toString(), received("logout success"));
        assertEquals("player21", offlineReport().get("plat_user_name"));
        assertNull(MyWindowManager.floatWindow);
        // The ball was fetched before logging out; clearing the static field is not enough, the
        // same view must also have left the window.
        assertFalse(ball.isAttachedToWindow());
    }

    @Test
    public void tappingTheBallOpensTheFloatPageForTheAccount() {
        logInPlayer("20022", "player22", "secret1");
        FloatWindowView ball = ball();
        ball.performClick();
        host.runUntil("the float page", () -> SdkHost.dialog() instanceof FloatWebView);

        // The cast holds only because @Config installs PageRecorder as the WebView shadow for this
        // class.
        List<String> pages = ((PageRecorder) Shadow.extract(floatPage())).pages;
        // Takes the most recent non-script page; get throws if the page has loaded nothing yet.
        String url = pages.get(pages.size() - 1);
        assertTrue(url, url.startsWith("http://127.0.0.1:" + host.server.getPort() + "/floats/app/index"));
        assertTrue(url, url.contains("plat_user_name=player22"));
        // The ball hides while its page is open.
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void theFloatPageKeepsTheServersPagesAndOpensOtherSitesInTheBrowser() {
        logInPlayer("20026", "player26", "secret1");
        ball().performClick();
        host.runUntil("the float page", () -> SdkHost.dialog() instanceof FloatWebView);
        WebView page = floatPage();
        String gifts = "http://127.0.0.1:" + host.server.getPort() + "/floats/app/gifts.html";
        // False means the WebView loads the URL itself, so a page on GameServer's own host and
        // port stays inside the float page.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, gifts));

        String news = "https://news.example.com/game/today.html";
        // True means the SDK took the URL over; the wait below then expects it to start an outside
        // activity whose intent carries the URL as data.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, news));
        host.runUntil("the browser", () -> !host.others.isEmpty());
        assertEquals(news, host.others.get(0).getDataString());
    }

    @Test
    public void theBallsRedDotShowsOnlyWhenTheServerSetsTheModule() {
        logInPlayer("20023", "player23", "secret1");
        // The red dot is the second child of the ball's first child, so this path follows the
        // ball's layout.
        View redDot = ((ViewGroup) ball().getChildAt(0)).getChildAt(1);
        openAndCloseFloatPage();
        // Two seconds of main-looper time pass before the check, so a red dot posted with a delay
        // would already show and fail the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("the red dot with module 0", View.GONE, redDot.getVisibility());

        // From here on GameServer answers the red-dot check with module 2.
        host.server.floatwinModule = 2;
        openAndCloseFloatPage();
        // Each poll moves the main looper on a second, so delayed main-thread work runs between
        // checks.
        host.runUntil("the red dot", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return redDot.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void anApkTheFloatPageDownloadsIsQueuedAndInstalledWhenDone() {
        logInPlayer("20024", "player24", "secret1");
        ball().performClick();
        host.runUntil("the float page", () -> SdkHost.dialog() instanceof FloatWebView);
        // The object the page's script reaches as Cfloatwindow is called here directly, on the
        // test thread.
        FloatWebView.JSInterface page = (FloatWebView.JSInterface) shadowOf(floatPage()).getJavascriptInterface("Cfloatwindow");
        String apk = "http://127.0.0.1:" + host.server.getPort() + "/games/hero.apk";
        page.downloadfile(apk, "apk");

        Context app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id;
        // The cursor is closed by try-with-resources; no other download has been queued, so the
        // first row must be the APK.
        try (Cursor queued = downloads.query(new DownloadManager.Query())) {
            assertTrue(queued.moveToFirst());
            assertEquals(apk, queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
            id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        // The toast confirms that the file was queued.
        assertEquals("已加入下载，请注意查看", ShadowToast.getTextOfLatestToast());

        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(((ShadowDownloadManager) Shadow.extract(downloads)).getRequest(id)))
                .setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Robolectric's DownloadManager runs no download, so the test marks the request successful
        // above and then sends the completion broadcast with the same id itself.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        host.runUntil("the installer", () -> !host.others.isEmpty());
        // The intent that gets started carries the APK MIME type, which is how the installer is
        // recognised.
        assertEquals("application/vnd.android.package-archive", host.others.get(0).getType());
    }

    private WebView floatPage() {
        return SdkHost.dialog().findViewById(R.id.obvifen_float_webview_page);
    }

    /** Opens the float page from the ball and closes it, which makes the SDK ask for the red dot. */
    private void openAndCloseFloatPage() {
        // The count is taken first, so the wait at the end needs a check made after this close,
        // not an earlier one.
        int checks = requests("api/check_floatwin_red.php").size();
        MyWindowManager.floatWindow.performClick();
        host.runUntil("the float page", () -> SdkHost.dialog() instanceof FloatWebView);
        FloatWebView page = (FloatWebView) SdkHost.dialog();
        page.findViewById(R.id.obvifen_float_closeout).performClick();
        // Both conditions are needed: the dialog has closed and a new red-dot request has reached
        // the server.
        host.runUntil("the red dot check", () -> !page.isShowing() && requests("api/check_floatwin_red.php").size() > checks);
    }

    private Map<String, String> offlineReport() {
        for (Map<String, String> report : requests("api/online_report.php")) {
            // Online reports of other types are skipped; null until an offline one arrives, which
            // keeps runUntil polling.
            if ("offline".equals(report.get("report_type"))) {
                return report;
            }
        }
        return null;
    }
}
