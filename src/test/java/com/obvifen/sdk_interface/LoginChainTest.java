/*
 * Covers the steps GameServer asks for after a correct password. Each test logs player21 in, then
 * waits for the bind or real-name screen and checks that no login callback has gone to the game
 * yet. The test then fills in that screen and checks what reached the server and the game. The
 * last test checks that a refused ID number shows the server's message and leaves no waiting
 * dialog up.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.stubserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The steps the server asks for after the password is right: binding a phone, the real name. */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest extends GameTestBase {

    @Override
    protected void configure(GameServer server) {
        // Uid 621 is what the login callback must carry in the asserts below.
        account(server, "621", "player21", "secret1");
    }

    @Test
    public void theBoundPhoneIsOnTheServersAccountBeforeTheLoginCallback() {
        // GameServer asks for a phone bind after the password check.
        host.server.needBind = 1;
        logIn("player21", "secret1");
        host.runUntil("the bind screen", () -> screen().findViewById(R.id.obvifen_bindmobile_confirm_main) != null);
        // received matches on prefix, so no callback starting with "login" of any kind may arrive
        // while the bind screen is up.
        assertFalse(received("login"));

        type(R.id.obvifen_bindmobile_mobile_main, "13600000021");
        click(R.id.obvifen_bindmobile_send_message_main);
        // GameServer keeps each issued code by phone number, so the test reads the real code back
        // from there.
        host.runUntil("the code", () -> host.server.smsCodes.containsKey("13600000021"));
        type(R.id.obvifen_bindmobile_mess_main, host.server.smsCodes.get("13600000021"));
        click(R.id.obvifen_bindmobile_confirm_main);
        host.runUntil("the login callback", () -> received("login"));

        // The bound number is on the server's account record, not only shown on the device.
        assertEquals("13600000021", host.server.accounts.get("player21").phone);
        assertTrue(callbacks.toString(), received("login success: LoginCallbackBean{uid='621', plat_user_name='player21'"));
    }

    @Test
    public void theTypedRealNameIsVerifiedBeforeTheLoginCallback() {
        host.server.realNameMode = 1;
        logIn("player21", "secret1");
        host.runUntil("the real-name screen", () -> screen().findViewById(R.id.cc_real_confirm) != null);
        assertFalse(received("login"));

        type(R.id.obvifen_real_name, "张三");
        type(R.id.obvifen_real_iden, "11010519491231002X");
        click(R.id.cc_real_confirm);
        host.runUntil("the login callback", () -> received("login"));

        // The last authenticate request is the one this confirm sent.
        Map<String, String> sent = requests("api/authenticate.php").get(requests("api/authenticate.php").size() - 1);
        assertEquals("authenticate", sent.get("ac"));
        assertEquals("张三", sent.get("real_name"));
        assertEquals("11010519491231002X", sent.get("idcard"));
        assertEquals("player21", sent.get("plat_user_name"));
        // GameServer sets cm to 1 once it has accepted the real name.
        assertEquals(1, host.server.accounts.get("player21").cm);
        assertTrue(ShadowToast.showedToast("认证成功"));
        assertTrue(callbacks.toString(), received("login success: LoginCallbackBean{uid='621', plat_user_name='player21'"));
    }

    @Test
    public void anIdNumberTheServerRefusesShowsItsMessageAndEndsTheWait() {
        host.server.realNameMode = 1;
        logIn("player21", "secret1");
        host.runUntil("the real-name screen", () -> screen().findViewById(R.id.cc_real_confirm) != null);
        type(R.id.obvifen_real_name, "张三");
        // An ID number that GameServer refuses.
        type(R.id.obvifen_real_iden, "110105194912310021");
        click(R.id.cc_real_confirm);
        // Waiting on the server's toast ensures its answer has been handled before the dialogs are
        // checked.
        host.runUntil("the server's answer", () -> ShadowToast.showedToast("身份证号码错误"));

        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every dialog shown so far is checked; any that is still showing and holds the
            // waiting layout fails the test.
            assertFalse("the wait is still shown", dialog.isShowing() && dialog.findViewById(R.id.obvifen_waiting_dialog_layout) != null);
        }
    }
}
