/*
 * Follows a logged-in player through the online reports on Robolectric's paused main looper. The
 * login report goes out at once, and the next report waits for the server's nextReport interval.
 * When the player is already past the server's one-second play limit, that next report leads to a
 * logout callback.
 */
package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The online-time heartbeat after a login, and the server's play-time limit. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTimeTest extends GameTestBase {

    @Test
    public void reportsFollowEachOtherUntilTheServersLimitLogsThePlayerOut() throws Exception {
        host.server.nextReport = 120;
        host.server.playLimitSeconds = 1;
        logInPlayer("601", "player06", "secret6");
        assertEquals("login", requests("api/online_report.php").get(0).get("report_type"));

        Thread.sleep(1000); // a second online by the server's clock: past its limit
        // 119 s of looper time is one short of the 120 s that nextReport asks for, so only the
        // login report may be recorded here; the second after it releases the online report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertEquals(1, requests("api/online_report.php").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.runUntil("the logout", () -> received("logout success"));

        List<Map<String, String>> reports = requests("api/online_report.php");
        assertEquals("online", reports.get(1).get("report_type"));
        assertEquals("player06", reports.get(1).get("plat_user_name"));
    }
}
