/*
 * Exercises each way into the game that needs no typed password, and the saved-account screen.
 * Phone login waits for GameServer's SMS code, then types it into the code field, which starts the
 * login without any button. Quick game and one-key register must leave a guest account, marked by
 * guestPwd, on the server. The saved-account tests log in, call SdkManager logout and login to
 * reach the saved-account screen, then work the drop-down PopupWindow by row name. The two eye
 * tests check the password field's input class after each tap.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.stubserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The first screen's phone + code login and "快速游戏", the home view's "一键注册", and the saved accounts of account login. */
@RunWith(RobolectricTestRunner.class)
public class LoginRoutesTest extends GameTestBase {

    @Override
    protected void configure(GameServer server) {
        // Two known accounts, so the drop-down tests have two rows to pick from and delete.
        account(server, "611", "player11", "secret1");
        account(server, "612", "player12", "secret1");
    }

    @Test
    public void aNewPhoneWithItsCodeRegistersAndLogsIn() {
        // A number with no account on the server, so logging in registers it first.
        type(R.id.obvifen_login_input_mobile_number, "13700000011");
        click(R.id.obvifen_login_nextstep);
        host.runUntil("the code", () -> host.server.smsCodes.containsKey("13700000011"));
        type(R.id.obvifen_mobile_regist_verification_code_et, host.server.smsCodes.get("13700000011"));
        // No submit is tapped: the typed code alone must bring the login callback.
        host.runUntil("the login callback", () -> received("login"));

        String uid = host.server.accounts.get("13700000011").uid;
        // The register callback carries exactly the uid GameServer gave the new account.
        assertTrue(callbacks.toString(), callbacks.contains("register success: " + uid));
        assertTrue(callbacks.toString(), received("login success: LoginCallbackBean{uid='" + uid + "', plat_user_name='13700000011'"));
    }

    @Test
    public void aCodePastedAfterATypedDigitFillsTheSixBoxesAndIsSent() {
        type(R.id.obvifen_login_input_mobile_number, "13700000012");
        click(R.id.obvifen_login_nextstep);
        host.runUntil("the code", () -> host.server.smsCodes.containsKey("13700000012"));
        String code = host.server.smsCodes.get("13700000012");
        // One digit is typed before the full code is pasted over it.
        type(R.id.obvifen_mobile_regist_verification_code_et, "9");
        type(R.id.obvifen_mobile_regist_verification_code_et, code);
        host.runUntil("the phone login", () -> phoneLogin() != null);

        // The field keeps six digits: the typed 9 and then the code's first five. A code "123456"
        // would send "912345".
        String sent = "9" + code.substring(0, 5);
        assertEquals(sent, phoneLogin().get("code"));
        int[] boxes = {R.id.obvifen_item_code_iv1, R.id.obvifen_item_code_iv2, R.id.obvifen_item_code_iv3,
                R.id.obvifen_item_code_iv4, R.id.obvifen_item_code_iv5, R.id.obvifen_item_code_iv6};
        for (int i = 0; i < boxes.length; i++) {
            // Each of the six boxes shows one digit of what was sent, in order.
            assertEquals(sent.substring(i, i + 1), ((TextView) screen().findViewById(boxes[i])).getText().toString());
        }
    }

    private Map<String, String> phoneLogin() {
        for (Map<String, String> request : requests("api/phone_api.php")) {
            // Only the login request counts; other phone_api.php calls, such as sending the code,
            // use other ac values.
            if ("phone".equals(request.get("ac"))) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void quickGameLogsInANewGuestAccount() {
        click(R.id.obvifen_quick_login);
        assertGuestLoggedIn();
    }

    @Test
    public void oneKeyRegisterOnTheHomeViewLogsInANewGuestAccount() {
        // Switches the dialog to the home view, where the one-key register button is.
        ViewManager.getInstance().showMainView();
        click(R.id.onekeyregister);
        assertGuestLoggedIn();
        // The first register.php request says which kind of speed register it is.
        assertEquals("speed_register", requests("api/register.php").get(0).get("speed_register_type"));
    }

    private void assertGuestLoggedIn() {
        host.runUntil("the login callback", () -> received("login"));

        // account() never sets guestPwd, so the configured players are skipped; if several guests
        // exist, the last one seen wins.
        GameServer.Account guest = null;
        for (GameServer.Account account : host.server.accounts.values()) {
            if (account.guestPwd != null) {
                guest = account;
            }
        }
        assertTrue("no guest account on the server", guest != null);
        assertTrue(callbacks.toString(), received("login success: LoginCallbackBean{uid='" + guest.uid + "', plat_user_name='" + guest.name + "'"));
    }

    @Test
    public void savedAccountsArePickedAndDeletedFromTheDropDown() {
        logIn("player11", "secret1");
        host.runUntil("the login of player11", () -> received("login success"));
        // Logging out and calling login again reopens the login dialog, now on the saved-account
        // screen.
        SdkManager.getInstance().logout();
        SdkManager.getInstance().login();
        host.runUntil("the saved account screen", () -> screen().findViewById(R.id.obvifen_login_other) != null);
        // The other-account link leads to a screen where a second name can be typed, so two
        // accounts end up saved.
        click(R.id.obvifen_login_other);
        logInFromThisScreen("player12");
        SdkManager.getInstance().logout();
        SdkManager.getInstance().login();
        host.runUntil("the saved account screen", () -> screen().findViewById(R.id.obvifen_login_user_down_list) != null);

        click(R.id.obvifen_login_user_down_list);
        ListView list = (ListView) popup().getContentView();
        // Exactly two rows must be laid out, one for each saved account.
        assertEquals(2, list.getChildCount());
        assertTrue(rowNames(list).containsAll(Arrays.asList("player11", "player12")));
        // Rows are found by name, so the test does not depend on row order.
        row(list, "player11").performClick();
        host.runUntil("the pick", () -> !popup().isShowing());
        assertEquals("player11", ((TextView) screen().findViewById(R.id.obvifen_login_input_username)).getText().toString());

        click(R.id.obvifen_login_user_down_list);
        list = (ListView) popup().getContentView();
        // The delete button sits inside the row and first asks for confirmation.
        row(list, "player11").findViewById(R.id.obvifen_account_dele).performClick();
        host.runUntil("the delete dialog", () -> screen().findViewById(R.id.obvifen_delete_confirm_btn) != null);
        click(R.id.obvifen_delete_confirm_btn);

        List<String> saved = new ArrayList<>();
        // The service's own list must hold only player12 after the delete, not just the drop-down.
        for (SdkAccount account : AccountService.getInstance().getAllAccounts(true)) {
            saved.add(account.user_name);
        }
        assertEquals(Collections.singletonList("player12"), saved);
        click(R.id.obvifen_login_user_down_list);
        // Reopening the drop-down builds its rows again from what remains.
        assertEquals(Collections.singletonList("player12"), rowNames((ListView) popup().getContentView()));
    }

    @Test
    public void aRowShownAgainAfterADeleteShowsItsOwnAccountsDay() {
        logIn("player11", "secret1");
        host.runUntil("the login of player11", () -> received("login success"));
        SdkManager.getInstance().logout();
        // The account is written through AccountService directly, with no login on the server.
        SdkAccount earlier = new SdkAccount("612", "player12", "secret1", "", 0, 1);
        // 40L keeps the product a long: 40 × 24 × 3600 × 1000 = 3,456,000,000 ms, forty days,
        // which is past the int range.
        earlier.last_login_time -= 40L * 24 * 3600 * 1000;
        AccountService.getInstance().doUpdateAccount(earlier);
        SdkManager.getInstance().login();
        host.runUntil("the saved account screen", () -> screen().findViewById(R.id.obvifen_login_user_down_list) != null);

        click(R.id.obvifen_login_user_down_list);
        // Deleting the first saved row makes the list be built again with player12 in a new
        // position.
        row((ListView) popup().getContentView(), "player11").findViewById(R.id.obvifen_account_dele).performClick();
        host.runUntil("the delete dialog", () -> screen().findViewById(R.id.obvifen_delete_confirm_btn) != null);
        click(R.id.obvifen_delete_confirm_btn);
        click(R.id.obvifen_login_user_down_list);

        TextView day = row((ListView) popup().getContentView(), "player12").findViewById(R.id.obvifen_account_lasttime_online);
        // The row must show its own account's day as "最近登录 MM-dd", not a day left over from the
        // deleted row.
        assertEquals("最近登录 " + new SimpleDateFormat("MM-dd").format(new Date(earlier.last_login_time)), day.getText().toString());
    }

    @Test
    public void theEyeLeavesThePasswordATextFieldOnBothLoginScreens() {
        click(R.id.obvifen_account_login);
        tapTheEyeTwice(R.id.obvifen_password_if_hide, R.id.obvifen_login_input_password);
        ViewManager.getInstance().showMainView();
        click(R.id.accountlogin);
        tapTheEyeTwice(R.id.obvifen_pass_down, R.id.obvifen_login_password_et);
    }

    private void tapTheEyeTwice(int eye, int password) {
        // Two taps cover both states of the eye: the field must stay a text field after showing
        // and after hiding the password.
        for (int tap = 1; tap <= 2; tap++) {
            click(eye);
            int type = ((TextView) screen().findViewById(password)).getInputType();
            // Masking keeps only the class bits, so the password variation flags do not change the
            // result.
            assertEquals("after tap " + tap, InputType.TYPE_CLASS_TEXT, type & InputType.TYPE_MASK_CLASS);
        }
    }

    private void logInFromThisScreen(String name) {
        // Callbacks from before this login are skipped, since player11's earlier success would
        // otherwise end the wait at once.
        int before = callbacks.size();
        type(R.id.obvifen_login_input_username, name);
        type(R.id.obvifen_login_input_password, "secret1");
        click(R.id.obvifen_login_submit);
        host.runUntil("the login of " + name, () -> {
            for (String callback : callbacks.subList(before, callbacks.size())) {
                if (callback.startsWith("login success")) {
                    return true;
                }
            }
            return false;
        });
    }

    private static PopupWindow popup() {
        // The drop-down is whichever PopupWindow the application showed last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.obvifen_account_name)).getText().toString());
        }
        return names;
    }

    private static View row(ListView list, String name) {
        // Looks up the row's position from the names laid out now, so it follows the list as it is
        // rebuilt.
        return list.getChildAt(rowNames(list).indexOf(name));
    }
}
