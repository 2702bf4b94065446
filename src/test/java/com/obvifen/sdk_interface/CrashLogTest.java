package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvifen.stubserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A crash in the game after init, on the main thread or a worker: its log goes to the report URL, and the crash goes on to the handler before. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest extends GameTestBase {

    private final List<Throwable> handedOn = new ArrayList<>();

    @Override
    protected void configure(GameServer server) {
        // Set before the game starts, so the SDK's crash handler finds this one as the handler
        // before it and hands crashes on to it. The list counts how often that happened.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
    }

    @Test
    public void aCrashAfterTwoInitsUploadsItsLogOnceAndIsHandedOnOnce() {
        // A second init must not chain the SDK's handler onto itself. A crash after both inits
        // must still give one upload and one hand-on.
        host.game.recreate(); // the game's activity is created again and inits again
        host.runUntil("the second init", () -> host.game.get().callbacks.contains("init success"));
        // Each init uploads once, so two requests come before the crash and a third with its log.
        host.runUntil("the start-up uploads", () -> requests("report_sdk.php").size() == 2);

        RuntimeException crash = new IllegalStateException("the game crashed");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertEquals(3, requests("report_sdk.php").size());
        assertTrue(requests("report_sdk.php").get(2).get("logcat_log").contains("logcat"));
        assertEquals(1, handedOn.size());
        assertEquals(crash, handedOn.get(0));
    }

    @Test
    public void aCrashOnAWorkerThreadUploadsItsLogAndIsHandedOn() throws Exception {
        host.runUntil("the start-up upload", () -> requests("report_sdk.php").size() == 1);
        RuntimeException crash = new IllegalStateException("the worker crashed");
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        // join returns only after the thread's uncaught exception has gone through the default
        // handler, so the counts below need no wait.
        worker.join();

        assertEquals(2, requests("report_sdk.php").size());
        assertEquals(1, handedOn.size());
        assertEquals(crash, handedOn.get(0));
    }
}
