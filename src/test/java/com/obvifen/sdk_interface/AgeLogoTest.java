/*
 * Runs the game host from GameTestBase against the stub GameServer. configure fills the game
 * config the SDK fetches with the logo switch at 0, a picture URL and a page URL. The first test
 * waits for the picture file named by MainViewConfig, changes the picture on the server and logs
 * in so a new config arrives. It then checks the downloaded bytes, the first pixel of the logo on
 * the login dialog and the page a tap opens. The other tests check that the logo follows a
 * recreated game activity and that a refused config after login raises no uncaught exception.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obvifen.example.SdkHost;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.feature.protocol.ProtocolView;
import com.obvifen.stubserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The age logo the game config switches on: the server's picture over the SDK's dialog, its page on a tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgeLogoTest extends GameTestBase {

    private String logoPage;

    @Override
    protected void configure(GameServer server) {
        // Built from the server's own port, so it matches the URL that ProtocolView receives
        // later.
        logoPage = "http://127.0.0.1:" + server.getPort() + "/api/protocol/register_protocol.html";
        server.gameConfig.put("right_age_logo_switch", 0);
        server.gameConfig.put("right_age_logo_img", server.pictureUrl("age-logo"));
        server.gameConfig.put("right_age_logo_url", logoPage);
    }

    @Test
    public void theLogoShowsTheServersLatestPictureOverTheDialogAndOpensItsPage() throws Exception {
        // The picture is saved to a local file whose path getAgeTipLogoUrl returns. A non-empty
        // file means the first download has finished.
        host.runUntil("the logo picture", () -> new File(MainViewConfig.getAgeTipLogoUrl()).length() > 0);
        File picture = new File(MainViewConfig.getAgeTipLogoUrl());
        // the server changes the picture; the config that comes with a login names it
        String changed = host.server.pictureUrl("age-logo-changed");
        host.server.gameConfig.put("right_age_logo_img", changed);
        // Reads the new picture straight from the server to learn the bytes the file must end up
        // holding.
        byte[] expected = read(new URL(changed).openStream());
        logInPlayer("801", "player08", "secret8");
        // The same file is polled until it holds the new bytes, so the update overwrites the file
        // in place. An IOException while polling counts as not yet.
        host.runUntil("the changed picture", () -> {
            try {
                return Arrays.equals(expected, read(new FileInputStream(picture)));
            } catch (IOException e) {
                return false;
            }
        });

        // Logging out and in again brings up the login dialog that shows the logo.
        SdkManager.getInstance().logout();
        SdkManager.getInstance().login();
        host.runUntil("the login screen", () -> SdkHost.dialog() != null);
        ImageView logo = logo();
        Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // Comparing one pixel of the decoded server picture with the shown bitmap checks that the
        // new picture is shown, not the old one. Native graphics mode gives real pixel values
        // here.
        assertEquals(BitmapFactory.decodeByteArray(expected, 0, expected.length).getPixel(0, 0), shown.getPixel(0, 0));
        logo.performClick();
        host.runUntil("the logo's page", () -> host.started(ProtocolView.class) != null);
        // The tap starts ProtocolView with the configured page as its "url" extra.
        assertEquals(logoPage, host.started(ProtocolView.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void aRecreatedGameActivityGetsTheLogoOnItsOwnWindow() {
        host.game.recreate();
        host.runUntil("the logo on the new activity", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The base-context check tells the logo on the new activity apart from one still
                // showing on the old activity.
                if (dialog.isShowing() && dialog.findViewById(R.id.obvifen_age_tip_im) != null
                        && ((ContextWrapper) dialog.getContext()).getBaseContext() == host.game.get()) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aGameConfigTheServerRefusesAfterALoginCrashesNothing() {
        List<Throwable> crashes = new ArrayList<>();
        // Set before the login, so an exception thrown on any thread while the refused config is
        // handled is collected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        host.server.gameConfigRefused = true;
        long answeredAtInit = configsAnswered();
        logInPlayer("802", "player09", "secret9");
        // Stops at the first crash, or once one more config request has logged its success line
        // than had at init.
        host.runUntil("the refused config", () -> !crashes.isEmpty() || configsAnswered() > answeredAtInit);

        assertEquals(Collections.emptyList(), crashes);
    }

    /** The log lines of the game config requests that came to their end. */
    private static long configsAnswered() {
        // Counts the success lines under the BaseRequest tag for the game config path, so the
        // filter text must match the logged message exactly.
        return ShadowLog.getLogsForTag("BaseRequest").stream()
                .filter(item -> item.msg.contains("请求成功 url = api/get_game_config.php")).count();
    }

    private static byte[] read(InputStream in) throws IOException {
        // The try block closes the stream passed in, whether it came from the URL or the file,
        // when reading ends or fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Returns the logo view from the first showing dialog that has one, and fails the test if none
     * does.
     */
    private static ImageView logo() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.obvifen_age_tip_im) != null) {
                return dialog.findViewById(R.id.obvifen_age_tip_im);
            }
        }
        throw new AssertionError("no age logo on screen");
    }
}
