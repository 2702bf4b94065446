/*
 * Follows one game download that the float page starts through its script interface, from the
 * request to GameServer up to the install intent. The player logs in, opens the float page from
 * the ball, and calls webDownload on the Cfloatwindow object. The test passes once the game has
 * started an outside activity with an APK content URI named after the package, and GameServer has
 * received two check_floatwin_game reports.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obvifen.example.SdkHost;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.feature.floatwindow.FloatWebView;
import com.obvifen.stubserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A game the float page downloads (webDownload state 1), in a process of its own: FileDownloader
 * keeps its service connection for the process's life.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest extends GameTestBase {

    @Override
    protected void configure(GameServer server) {
        // The float window must be on, or no ball and float page appear after login.
        server.floatConfig.put("floatwin_status", 1);
    }

    @Test
    public void aGameTheFloatPageDownloadsReachesTheInstaller() {
        logInPlayer("20025", "player25", "secret1");
        ball().performClick();
        host.runUntil("the float page", () -> SdkHost.dialog() instanceof FloatWebView);
        WebView page = SdkHost.dialog().findViewById(R.id.obvifen_float_webview_page);
        ((FloatWebView.JSInterface) shadowOf(page).getJavascriptInterface("Cfloatwindow"))
                .webDownload(host.server.pictureUrl("xianxia"), "1", "7", "com.vendor.xianxia", "1.0");
        // Two conditions must hold at once: an outside activity was started, and GameServer has
        // received both check_floatwin_game reports.
        host.runUntil("the installer", () -> !host.others.isEmpty() && requests("api/check_floatwin_game.php").size() == 2);

        Intent install = host.others.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI, and its path ends with the package name given
        // to webDownload plus ".apk".
        assertEquals("content", install.getData().getScheme());
        assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("/com.vendor.xianxia.apk"));
        // The second report, oldest first, carries state "4".
        assertEquals("4", requests("api/check_floatwin_game.php").get(1).get("state"));
    }
}
