/*
 * Tests the red-envelope rain against a GameServer set to announce it. After a login, ball() and
 * the game's 进入服务器 tap open a grab screen, whose join button leads to a result screen and then to
 * the rain dialog. The tests follow this by polling SdkHost.dialog() and view ids while they idle
 * the paused main looper a second at a time. They check the join and gain requests, the release of
 * the shake sensor, and that closing the screen or logging out stops timed work. The rain window
 * is reached through the QdSdkManager singleton, and endTheRain closes it after every test.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.obvifen.example.SdkHost;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.QdSdkManager;
import com.obvifen.stubserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/** The red-envelope rain the server announces, started by the game's "进入服务器". */
@RunWith(RobolectricTestRunner.class)
public class RedRainTest extends GameTestBase {

    @Override
    protected void configure(GameServer server) {
        server.floatConfig.put("floatwin_status", 1);
        server.redRainOn = true;
        server.redRainDelay = 33; // the grab screen opens 30 s before the rain
    }

    /**
     * What a rain leaves running outlives this test's game in the JVM and would act on the next
     * test's game: the rain task, until its check sees it closed, and a rain's own close, 5 s after
     * the rain began.
     */
    @After
    public void endTheRain() throws InterruptedException {
        QdSdkManager.getInstance().hideRedRainWindow();
        Thread.sleep(1500); // the task's check, once a second, ends it
        long end = System.currentTimeMillis() + 5000;
        // Waits a full 5 s of wall-clock time through host.runUntil, which covers the longest time
        // a rain started in the test can still take to close itself.
        host.runUntil("a rain's own close", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void theRoleJoinsGetsTheServersGainAndTheRainClosesByItself() throws Exception {
        logInPlayer("20031", "player31", "secret1");
        joinTheRain();

        // The join must carry the role the game entered with: server 1, 一区, 勇者, and a role id of
        // "r-" plus the uid, which is r-20031 here.
        Map<String, String> join = rainRequest("rain_activity_join");
        assertEquals("1", join.get("server_id"));
        assertEquals("一区", join.get("server_name"));
        assertEquals("r-20031", join.get("role_id"));
        assertEquals("勇者", join.get("role_name"));
        // The test asks the server directly for the gain of the token the SDK sent, so the price
        // on screen is compared with the server's own answer and not with a fixed number.
        String gain = serverGain(rainRequest("get_user_gain").get("activity_token"));
        assertEquals(gain, ((TextView) screen().findViewById(R.id.price)).getText().toString());

        // Closing the result screen lets the rain dialog come up; each poll idles the main looper
        // a second so the rain's delayed start can run.
        click(R.id.closebut);
        host.runUntil("the rain", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return SdkHost.dialog() != null && screen().findViewById(R.id.rainView) != null;
        });
        Dialog rain = SdkHost.dialog();
        // Keeping the rain's Dialog lets the wait watch that one dialog close by itself, with no
        // click.
        host.runUntil("the rain's end", () -> !rain.isShowing());
    }

    @Test
    public void theRainFallsOverAResultLeftOpenWhoseCloseEndsIt() {
        logInPlayer("20032", "player32", "secret1");
        joinTheRain();
        host.runUntil("the rain", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screen().findViewById(R.id.rainView) != null;
        });
        // The rain view and the result's text are on screen together; the dialog taken here must
        // close when the result's close button is clicked.
        assertTrue(SdkHost.texts(screen()).contains("恭喜您抢到现金红包"));
        Dialog red = SdkHost.dialog();
        click(R.id.closebut);
        assertFalse(red.isShowing());
    }

    @Test
    public void closingTheGrabScreenAfterJoiningStopsTheAwardQuery() throws Exception {
        logInPlayer("20033", "player33", "secret1");
        openTheGrabScreen();
        click(R.id.obvifen_countdown);
        host.runUntil("the join", () -> SdkHost.texts(screen()).contains("请摇动您的手机"));
        // Closing after the join, and before the server's 5 s delay is over, must cancel the
        // pending get_user_gain.
        click(R.id.closebutton);
        Thread.sleep(7000); // the server's answer to the join asks for the gain after 5 s
        assertTrue(requests("floatwin/red_envelope_api.php").stream().noneMatch(r -> "get_user_gain".equals(r.get("ac"))));
    }

    @Test
    public void theShakeSensorIsReleasedWhenTheJoinTimeEndsWithoutAJoin() {
        logInPlayer("20034", "player34", "secret1");
        openTheGrabScreen();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Opening the grab screen registers a shake listener. The wait below runs out the join
        // time with no join clicked, until the dialog or its countdown button is gone, and then no
        // listener may remain.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        host.runUntil("the end of the join time", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return SdkHost.dialog() == null || screen().findViewById(R.id.obvifen_countdown) == null;
        });
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void loggingOutStopsTheRainConfigRefresh() throws Exception {
        // A 1 s interval makes get_config repeat fast enough that three requests show the refresh
        // is periodic.
        host.server.redRainConfigInterval = 1;
        logInPlayer("20035", "player35", "secret1");
        ball();
        tapGame("进入服务器");
        host.runUntil("the config refreshes", () -> configRequests() >= 3);
        tapGame("注销");
        host.runUntil("the logout", () -> received("logout success"));
        Thread.sleep(2000); // the rain task's check, once a second, ends it
        // The count is taken after the task has had time to end and is compared again 3 s later;
        // any refresh in between fails the test.
        long refreshes = configRequests();
        Thread.sleep(3000);
        assertEquals(refreshes, configRequests());
    }

    /** "进入服务器", then the grab screen's join button, up to the result screen. */
    private void joinTheRain() {
        openTheGrabScreen();
        click(R.id.obvifen_countdown);
        host.runUntil("the result", () -> screen().findViewById(R.id.price) != null);
    }

    /** "进入服务器", up to the grab screen's join button. */
    private void openTheGrabScreen() {
        ball();
        tapGame("进入服务器");
        host.runUntil("the grab screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return SdkHost.dialog() != null && screen().findViewById(R.id.obvifen_countdown) != null;
        });
        // The grab screen can show before it is ready; waiting for 点击参与按钮 gives the state in which
        // the tests click the join button.
        host.runUntil("the join button", () -> SdkHost.texts(screen()).contains("点击参与按钮"));
    }

    private long configRequests() {
        // Counts only the get_config calls among every request to the rain endpoint; this is 0 if
        // there are none.
        return requests("floatwin/red_envelope_api.php").stream().filter(r -> "get_config".equals(r.get("ac"))).count();
    }

    private Map<String, String> rainRequest(String ac) {
        // Returns the earliest recorded request with that ac, so a repeated action gives its first
        // request; if none is found, the test fails with an AssertionError.
        for (Map<String, String> request : requests("floatwin/red_envelope_api.php")) {
            if (ac.equals(request.get("ac"))) {
                return request;
            }
        }
        throw new AssertionError("no " + ac + " request");
    }

    /** The money the server's get_user_gain answers for the token. */
    private String serverGain(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + host.server.getPort() + "/floatwin/red_envelope_api.php").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("ac=get_user_gain&activity_token=" + URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // Reads data.money from the JSON reply as a string, the same form the price view
            // shows; a reply without data throws.
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data").get("money").getAsString();
        }
    }
}
