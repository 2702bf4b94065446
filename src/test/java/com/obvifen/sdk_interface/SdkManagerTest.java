package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.utils.Md5Utils;
import com.obvifen.stubserver.GameServer;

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

        String uid = host.server.accounts.get("player01").uid;
        assertTrue(callbacks.contains("register success: " + uid));
        assertTrue(callbacks.toString(), received("login success: LoginCallbackBean{uid='" + uid + "'"));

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
    public void aWrongPasswordShowsTheServersMessageAndNoSuccess() {
        GameServer.Account account = new GameServer.Account();
        account.uid = "77";
        account.name = "player02";
        account.password = Md5Utils.md5Digest("right1");
        host.server.accounts.put("player02", account);

        click(R.id.obvifen_account_login);
        type(R.id.obvifen_login_input_username, "player02");
        type(R.id.obvifen_login_input_password, "wrong1");
        click(R.id.obvifen_login_submit);
        host.runUntil("the login failure", () -> received("login fail"));

        assertEquals("login fail: 密码错误", callbacks.get(callbacks.size() - 1));
        assertEquals("登录失败：密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(received("login success"));
    }
}
