/*
 * Checks the role report and the Alipay order against a GameServer that answers Alipay in APP mode
 * and holds one 满5减1 coupon. PayTask.setAnswerForTests sets the raw string that pay() returns; it
 * is static, so the @After puts back the cancel answer. The pay tests tap the game's pay button,
 * pick Alipay on PayActivity, pay, and wait for the charge request before they read the last game
 * callback.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.obvifen.example.SdkHost;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.entity.RoleStatisticsInfoBean;
import com.obvifen.sdk.feature.pay.PayActivity;
import com.obvifen.stubserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Role events, and paying with the Alipay app (the game's "支付 6 元" with a 1 yuan coupon). */
@RunWith(RobolectricTestRunner.class)
public class RoleAndPayTest extends GameTestBase {

    @Override
    protected void configure(GameServer server) {
        server.alipayPayType = "APP";
        JsonObject coupon = new JsonObject();
        coupon.addProperty("coupon_id", "c7");
        coupon.addProperty("name", "满5减1");
        coupon.addProperty("coupon_money", "1");
        coupon.addProperty("coupon_limit_money", "5");
        // The coupon takes 1 off orders of at least 5; on the 6 yuan order this gives the ¥ 5.00
        // the pay screen must show.
        server.coupons.add(coupon);
    }

    @After
    public void alipayCancelsAgain() {
        // PayTask's answer is static, so a success answer set in one test would otherwise carry
        // over into the next.
        PayTask.setAnswerForTests("resultStatus={6001};memo={用户中途取消};result={}");
    }

    @Test
    public void aCreatedRoleIsReportedWithItsValues() {
        logInPlayer("20011", "player11", "secret1");
        RoleStatisticsInfoBean role = new RoleStatisticsInfoBean();
        role.setServerId("9");
        role.setServerName("九区");
        role.setRoleId("hero-9");
        role.setRoleName("剑客");
        role.setRoleLevel("12");
        // The report must carry create_role as its ac and each bean value under the server's field
        // names, severId and severName spelled as they stand. The user name and id come from the
        // logged-in account.
        SdkManager.getInstance().uploadRoleInfo("create_role", role);
        host.runUntil("the role report", () -> !requests("api/statis_role.php").isEmpty());

        Map<String, String> report = requests("api/statis_role.php").get(0);
        assertEquals("create_role", report.get("ac"));
        assertEquals("9", report.get("severId"));
        assertEquals("九区", report.get("severName"));
        assertEquals("hero-9", report.get("roleId"));
        assertEquals("剑客", report.get("roleName"));
        assertEquals("12", report.get("roleLevel"));
        assertEquals("player11", report.get("userName"));
        assertEquals("20011", report.get("userId"));
    }

    @Test
    public void anAlipayOrderForTheCouponedAmountFailsWhenAlipayIsCancelled() {
        logInPlayer("20012", "player12", "secret1");
        List<String> payScreen = payWithAlipay();
        host.runUntil("the pay result", () -> received("pay"));

        // The screen shows 6 yuan less the 1 yuan coupon, which is ¥ 5.00. The order still sends
        // the full 600 in hundredths of a yuan, along with c7 for the server to apply.
        assertTrue(payScreen.toString(), payScreen.contains("¥ 5.00"));
        Map<String, String> order = requests("api/charge.php").get(0);
        assertEquals("alipay_charge", order.get("ac"));
        assertEquals("600", order.get("money"));
        assertEquals("c7", order.get("coupon_id"));
        assertEquals("r-20012", order.get("role_id"));
        assertEquals("1", order.get("server_id"));
        // The default 6001 answer from PayTask must reach the game as pay fail: 支付取消.
        assertEquals("pay fail: 支付取消", callbacks.get(callbacks.size() - 1));
    }

    @Test
    public void aPaidAlipayAnswerTellsTheGameSuccess() {
        logInPlayer("20013", "player13", "secret1");
        PayTask.setAnswerForTests("resultStatus={9000};memo={};result={}");
        payWithAlipay();
        host.runUntil("the pay result", () -> received("pay"));

        // The status 9000 is the answer that must give pay success.
        assertEquals("pay success", callbacks.get(callbacks.size() - 1));
    }

    /** Taps the game's pay button, chooses Alipay and pays; returns the texts the pay screen showed. */
    private List<String> payWithAlipay() {
        tapGame("支付 6 元");
        host.runUntil("the pay screen", () -> host.started(PayActivity.class) != null);
        Activity pay = host.started(PayActivity.class);
        // The texts are read before any click, so they show the pay screen as it first opened,
        // with the coupon already applied.
        List<String> texts = SdkHost.texts(pay.getWindow().getDecorView());
        pay.findViewById(R.id.btn_ali_layout).performClick();
        pay.findViewById(R.id.btn_paynow).performClick();
        // Waits only for the charge request; each caller chooses what to wait for after that.
        host.runUntil("the order", () -> !requests("api/charge.php").isEmpty());
        return texts;
    }
}
