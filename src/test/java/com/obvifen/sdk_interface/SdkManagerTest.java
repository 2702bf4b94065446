/*
 * Runs the example game's init, registration and login flows through SdkManager on Robolectric.
 * The tests click and type into SDK views by id and read back the game's callback strings and the
 * requests the GameServer records. They cover account and phone registration, a wrong password,
 * and a recreated game activity that must send only one login report. They also check register
 * pages leaving the EventBus when left and rejoining it when shown again.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obvifen.example.SdkHost;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.feature.ViewManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The game's jobs through SdkManager as the example game joins it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest extends GameTestBase {

    @Test
    public void initSucceedsOnceTheStartupRequestsAreAnswered() {
        // The first callback is already init success when the test starts. The four startup paths
        // are then awaited in any order, and other paths may come in between.
        assertEquals("init success", callbacks.get(0));
        List<String> startup = Arrays.asList("ads/activate.php", "api/check_floatwin_status.php",
                "api/check_device.php", "api/get_game_config.php");
        host.runUntil("the startup requests", () -> {
            List<String> paths = new ArrayList<>();
            for (Map<String, String> request : host.server.received) {
                paths.add(request.get("_path"));
            }
            return paths.containsAll(startup);
        });
    }

    @Test
    public void aRegisteredAccountLogsInWithTheUidTheServerGave() {
        click(R.id.obvifen_account_login);
        click(R.id.obvifen_account_register);
        type(R.id.obvifen_register_input_username, "player01");
        type(R.id.obvifen_register_input_password, "secret1");
        click(R.id.obvifen_register_submit);
        host.runUntil("the login callback", () -> received("login success"));

        // The uid is the one the server assigned, read from its accounts, so the test holds no
        // fixed uid.
        String uid = host.server.accounts.get("player01").uid;
        assertTrue(callbacks.contains("register success: " + uid));
        assertTrue(callbacks.toString(), received("login success: LoginCallbackBean{uid='" + uid + "'"));

        // The callbacks are cleared after the logout, so the second wait can only match the new
        // login success.
        SdkManager.getInstance().logout();
        callbacks.clear();
        SdkManager.getInstance().login();
        host.runUntil("the account login screen", () -> screen().findViewById(R.id.obvifen_login_submit) != null);
        type(R.id.obvifen_login_input_username, "player01");
        type(R.id.obvifen_login_input_password, "secret1");
        click(R.id.obvifen_login_submit);
        host.runUntil("the second login", () -> received("login success"));
        assertTrue(received("login success: LoginCallbackBean{uid='" + uid + "'"));
    }

    @Test
    public void aPhoneRegistrationLogsInWithTheUidTheServerGave() {
        // the SDK opens the account-register-with-phone screen from MainView, which no login screen leads to
        ViewManager.getInstance().showAccountRegisterWithPhoneView();
        click(R.id.obvifen_certification); // 手机号注册
        type(R.id.obvifen_mobile_regist_user, "13500000041");
        click(R.id.obvifen_mobile_send_message);
        // The code is read back from the server's smsCodes, so the test types whatever code the
        // server made.
        host.runUntil("the code", () -> host.server.smsCodes.containsKey("13500000041"));
        type(R.id.obvifen_mobile_regist_mess, host.server.smsCodes.get("13500000041"));
        type(R.id.obvifen_mobile_login_password, "secret4");
        click(R.id.obvifen_login_confirm_me);
        // Waits for any login callback, success or fail, so a failed login reaches the assertions
        // below instead of timing out.
        host.runUntil("the login callback", () -> received("login"));

        String uid = host.server.accounts.get("13500000041").uid;
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertTrue(callbacks.contains("register success: " + uid));
        assertTrue(callbacks.toString(), received("login success: LoginCallbackBean{uid='" + uid + "', plat_user_name='13500000041'"));
        assertEquals("13500000041", AccountService.getInstance().getLastAccount().user_name);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndNoSuccess() {
        // Creates uid 77 with the password right1; logging in with wrong1 must show the server's
        // 密码错误 both in the fail callback and in the toast.
        account(host.server, "77", "player02", "right1");
        logIn("player02", "wrong1");
        host.runUntil("the login failure", () -> received("login fail"));

        assertEquals("login fail: 密码错误", callbacks.get(callbacks.size() - 1));
        assertEquals("登录失败：密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(received("login success"));
    }

    @Test
    public void aGameScreenMadeAgainReportsALoginOnce() {
        // the game's activity is destroyed and made again (as on a configuration change); the new one inits the SDK again
        host.game.recreate();
        // After recreate(), the old list belongs to the destroyed activity, so the field is
        // pointed at the new game's callbacks.
        callbacks = host.game.get().callbacks;
        host.runUntil("the login screen of the new game screen", () -> received("init success") && SdkHost.dialog() != null);
        logInPlayer("78", "player78", "secret7");
        host.runUntil("the login report", () -> loginReports() > 0);
        // a repeated report would go out together with the first
        long end = System.currentTimeMillis() + 1000;
        host.runUntil("a second more", () -> System.currentTimeMillis() > end);

        // Exactly one login report must be recorded, even though the check comes at least a second
        // after the first report arrived.
        assertEquals(1, loginReports());
    }

    private int loginReports() {
        // Counts only the login reports, so the online reports that follow are ignored.
        int reports = 0;
        for (Map<String, String> report : requests("api/online_report.php")) {
            if ("login".equals(report.get("report_type"))) {
                reports++;
            }
        }
        return reports;
    }

    @Test
    public void theRegisterPageLeftWithItsBackButtonIsOffTheEventBus() {
        click(R.id.obvifen_account_login);
        click(R.id.obvifen_account_register);
        // The register page is taken before it is left, so the same instance can then be checked
        // on the EventBus.
        View registerPage = page();
        click(R.id.obvifen_login_back);

        assertTrue(screen().findViewById(R.id.obvifen_login_submit) != null);
        assertFalse(EventBus.getDefault().isRegistered(registerPage));
    }

    @Test
    public void thePhoneRegisterPageIsOffTheEventBusWhileLeftAndBackOnWhenShownAgain() {
        ViewManager.getInstance().showMainView();
        click(R.id.quickregister);
        View registerPage = page();
        // Leaving for the have-account page takes the page off the EventBus; going back must bring
        // the same instance back and register it again.
        click(R.id.obvifen_haveaccount);
        assertFalse(EventBus.getDefault().isRegistered(registerPage));

        click(R.id.obvifen_back);
        assertSame(registerPage, page());
        assertTrue(EventBus.getDefault().isRegistered(registerPage));
    }
}
