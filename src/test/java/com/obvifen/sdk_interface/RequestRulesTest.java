/*
 * Checks two rules at the request layer from end to end. A login still succeeds when the main
 * domain refuses every connection, and a phone reply that refuses a code shows the server's
 * message and reports no login.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.config.HttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** What every request rests on: the retry on the backup domain, and replies reshaped for their beans. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest extends GameTestBase {

    @Test
    public void aRequestTheMainDomainRefusesGoesToTheBackupDomain() throws Exception {
        // Binding to port 0 gets a free local port, and closing the socket leaves nothing
        // listening there. Requests to CONSTANT_DOMAIN are then refused, so the login can only
        // succeed through the backup domain.
        try (ServerSocket closed = new ServerSocket(0)) {
            HttpConfig.CONSTANT_DOMAIN = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        logInPlayer("701", "player07", "secret7");
        assertTrue(received("login success: LoginCallbackBean{uid='701'"));
    }

    @Test
    public void phoneRepliesShowTheServersMessageWhetherPlainOrRefused() {
        type(R.id.obvifen_login_input_mobile_number, "13700000005");
        click(R.id.obvifen_login_nextstep);
        host.runUntil("the code's message", () -> ShadowToast.showedToast("验证码已发送"));
        // Picks a code that must differ from the one the server stored: 111111 if it stored
        // 000000, and 000000 otherwise.
        String wrong = "000000".equals(host.server.smsCodes.get("13700000005")) ? "111111" : "000000";
        type(R.id.obvifen_mobile_regist_verification_code_et, wrong);
        host.runUntil("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        assertFalse(received("login"));
    }
}
