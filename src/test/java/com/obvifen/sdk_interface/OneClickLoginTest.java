/*
 * Logs in with one-click login, where the carrier supplies the phone number. configure sets
 * AuthHelper's test carrier result and has GameServer map its token to a full number. The test
 * waits for the game config to turn the switch on, reopens login, and taps the one-click button.
 * It then checks that the callback names that number's account and that neither the account's
 * password nor the login ticket was written to the log.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.stubserver.GameServer;
import com.xuanwu.jiyansdk.AuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One-click login with the number the carrier gives for this test. */
@RunWith(RobolectricTestRunner.class)
public class OneClickLoginTest extends GameTestBase {

    @Override
    protected void configure(GameServer server) {
        // The carrier step answers with the token carrier-token-1.
        AuthHelper.setCarrierForTests("138****0003", "mobile", "auth-7781", "carrier-token-1");
        // Sent with the game config; the test waits until MainViewConfig reports the one-click
        // switch on before calling login.
        server.gameConfig.put("jiyan_onkey_login", 0);
        // GameServer turns that token into the full number, whose account must then log in.
        server.carrierPhones.put("carrier-token-1", "13800000003");
    }

    @Test
    public void theCarriersNumberLogsInWithItsAccount() {
        // the switch comes with the game config, which may arrive after the first login screen
        host.runUntil("the one-click switch", MainViewConfig::isIsJiyanOnkeyLogin);
        // Login is called again so the screen is built once the switch is on.
        SdkManager.getInstance().login();
        host.runUntil("the one-click screen", () -> screen().findViewById(R.id.obvifen_oneclick_login) != null);
        click(R.id.obvifen_oneclick_login);
        host.runUntil("the login callback", () -> received("login"));

        String uid = host.server.accounts.get("13800000003").uid;
        assertTrue(callbacks.toString(), received("login success: LoginCallbackBean{uid='" + uid + "', plat_user_name='13800000003'"));

        // the reply's password and login ticket stay out of the device log
        String password = host.server.accounts.get("13800000003").password;
        // The ticket is taken from the callback text, so the test knows what value must stay out
        // of the log.
        Matcher ticket = Pattern.compile("ticket='(\\w+)'").matcher(callbacks.toString());
        assertTrue(callbacks.toString(), ticket.find());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every log line is checked for both the account's stored password and the ticket.
            assertFalse(item.msg, item.msg.contains(password) || item.msg.contains(ticket.group(1)));
        }
    }
}
