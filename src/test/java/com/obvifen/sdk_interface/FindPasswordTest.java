/*
 * Walks the forgotten-password flow against the stub server, using GameTestBase's click and type
 * helpers. configure gives account player03 the phone 13900000004. The first test sends a code,
 * reads it from the server's smsCodes and confirms. It then picks the listed account, sets a new
 * password and waits for the login callback. The second test leaves the find page with its cancel
 * button and checks that the page is no longer registered on the EventBus.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import android.widget.ListView;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.utils.Md5Utils;
import com.obvifen.stubserver.GameServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** "忘记密码": phone and code list the phone's accounts; a new password is set and logs in. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest extends GameTestBase {

    @Override
    protected void configure(GameServer server) {
        // The phone links player03 to the number typed in the test, and the account list shown
        // after confirming is found through it.
        account(server, "501", "player03", "oldpass1").phone = "13900000004";
    }

    @Test
    public void aNewPasswordIsSetOnTheServerAndLogsIn() {
        click(R.id.obvifen_account_login);
        click(R.id.obvifen_find_back_password);
        type(R.id.obvifen_findpass_main_phone, "13900000004");
        click(R.id.obvifen_findpass_main_send_mess);
        // The stub server keeps each sent code by phone number, so the test reads the real code
        // from there.
        host.runUntil("the code", () -> host.server.smsCodes.containsKey("13900000004"));
        type(R.id.obvifen_findpass_main_mess, host.server.smsCodes.get("13900000004"));
        click(R.id.obvifen_findpass_main_confirm);
        host.runUntil("the account list", () -> screen().findViewById(R.id.list_item) != null
                && ((ListView) screen().findViewById(R.id.list_item)).getChildCount() > 0);
        TextView row = ((ListView) screen().findViewById(R.id.list_item)).getChildAt(0).findViewById(R.id.phonetext);
        assertEquals("player03", row.getText().toString());

        row.performClick();
        host.runUntil("the reset screen", () -> screen().findViewById(R.id.obvifen_login_username_et) != null);
        type(R.id.obvifen_login_username_et, "newpass2");
        click(R.id.login);
        host.runUntil("the login callback", () -> received("login"));

        assertTrue(ShadowToast.showedToast("修改密码成功"));
        // The server stores the MD5 digest of the new password, and the login callback carries
        // player03's uid 501.
        assertEquals(Md5Utils.md5Digest("newpass2"), host.server.accounts.get("player03").password);
        assertTrue(callbacks.toString(), received("login success: LoginCallbackBean{uid='501', plat_user_name='player03'"));
    }

    @Test
    public void theFindPageLeftWithItsBackButtonIsOffTheEventBus() {
        click(R.id.obvifen_account_login);
        click(R.id.obvifen_find_back_password);
        // The page view is kept before cancelling, because screen() shows the login page
        // afterwards.
        View findPage = page();
        click(R.id.obvifen_findpass_main_cancle);

        assertTrue(screen().findViewById(R.id.obvifen_login_submit) != null);
        // The page that was left must no longer be registered on the bus.
        assertFalse(EventBus.getDefault().isRegistered(findPage));
    }
}
