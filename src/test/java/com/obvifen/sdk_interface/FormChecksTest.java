/*
 * Checks that the SDK's forms reject bad input locally. Each test types into the login, register,
 * real-name or phone-bind fields by view id, taps submit, and compares the latest toast with the
 * SDK's exact message. It then reads GameServer's request log to show that the matching endpoint
 * never received the form.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.stubserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A bad input on each form shows the SDK's own message, and nothing goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class FormChecksTest extends GameTestBase {

    @Override
    protected void configure(GameServer server) {
        // The account exists on the server, so a refused login here comes from the form check and
        // not from a wrong password.
        account(server, "631", "player31", "secret1");
    }

    /**
     * getTextOfLatestToast returns the newest toast of the test, so the message must be one this
     * tap raised.
     */
    private void submitShows(int button, String message) {
        click(button);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneNumberOfTenDigitsGetsNoCode() {
        type(R.id.obvifen_login_input_mobile_number, "1370000001");
        submitShows(R.id.obvifen_login_nextstep, "手机号码不合法，请输入11位手机号码");

        // The phone panel still being shown means the flow never moved on to the code screen.
        assertEquals(View.VISIBLE, screen().findViewById(R.id.obvifen_phone_input_pannel).getVisibility());
        assertTrue(requests("api/phone_api.php").isEmpty());
    }

    @Test
    public void badNamesAndPasswordsAreNeitherLoggedInNorRegistered() {
        click(R.id.obvifen_account_login);
        type(R.id.obvifen_login_input_username, "player31");
        type(R.id.obvifen_login_input_password, "secret@1");
        submitShows(R.id.obvifen_login_submit, "密码不能包含@字符");

        click(R.id.obvifen_account_register);
        type(R.id.obvifen_register_input_username, "play3");
        type(R.id.obvifen_register_input_password, "secret1");
        // "play3" has five characters, one short of the 6 the message names.
        submitShows(R.id.obvifen_register_submit, "请输入6-32位字符的账号");
        type(R.id.obvifen_register_input_username, "player32");
        type(R.id.obvifen_register_input_password, "sec-1");
        // "sec-1" fails on both counts: five characters and a hyphen.
        submitShows(R.id.obvifen_register_submit, "密码须为6-32位字母或数字");

        assertTrue(requests("api/user_center.php").isEmpty());
    }

    @Test
    public void aMissingIdABadNameAndAnEmptyCodeAreNotSent() {
        // With both settings at 1, GameServer follows a correct password with the real-name screen
        // and then the phone-bind screen.
        host.server.realNameMode = 1;
        host.server.needBind = 1;
        logIn("player31", "secret1");
        host.runUntil("the real-name screen", () -> screen().findViewById(R.id.cc_real_confirm) != null);
        type(R.id.obvifen_real_name, "张三");
        // Only the name has been typed; the ID field is still empty.
        submitShows(R.id.cc_real_confirm, "根据国家相关法律规定，请登记您的身份信息");
        type(R.id.obvifen_real_name, "张三!");
        type(R.id.obvifen_real_iden, "11010519491231002X");
        submitShows(R.id.cc_real_confirm, "请输入正确格式的姓名");
        // Neither refused form may have reached the verification endpoint.
        assertTrue(requests("api/authenticate.php").isEmpty());

        type(R.id.obvifen_real_name, "张三");
        click(R.id.cc_real_confirm);
        host.runUntil("the bind screen", () -> screen().findViewById(R.id.obvifen_bindmobile_confirm_main) != null);
        type(R.id.obvifen_bindmobile_mobile_main, "13600000031");
        // The phone number is typed but the code is left empty.
        submitShows(R.id.obvifen_bindmobile_confirm_main, "短信验证码不能为空，请输入正确的4~6位数字短信验证码");

        for (Map<String, String> request : requests("api/phone_api.php")) {
            // phone_api.php may have other requests, but none may be a bind_account.
            assertTrue(request.toString(), !"bind_account".equals(request.get("ac")));
        }
    }

    @Test
    public void anUntickedAgreementStopsALoginWithATypedName() {
        click(R.id.obvifen_account_login);
        // Tapping the agreement image leaves it unticked before the name and password are typed.
        click(R.id.obvifen_login_agree_sign_img);
        type(R.id.obvifen_login_input_username, "player31");
        type(R.id.obvifen_login_input_password, "secret1");
        submitShows(R.id.obvifen_login_submit, "请您先勾选云帆用户协议");

        assertTrue(requests("api/user_center.php").isEmpty());
    }
}
