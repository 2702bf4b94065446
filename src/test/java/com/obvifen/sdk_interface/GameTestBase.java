package com.obvifen.sdk_interface;

import android.view.View;
import android.widget.EditText;

import com.obvifen.example.SdkHost;
import com.obvifen.stubserver.GameServer;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The example game on SdkHost against the stand-in server, started anew for each test, and the
 * user's part: typing into the SDK's fields and tapping its buttons by the ids its code uses.
 */
public abstract class GameTestBase {

    protected SdkHost host;
    protected List<String> callbacks;
    private long lastClick;

    /** The server's settings before the game starts. */
    protected void configure(GameServer server) {
    }

    @Before
    public void startGame() throws Exception {
        host = new SdkHost(this::configure);
        callbacks = host.game.get().callbacks;
        host.runUntil("the login screen", () -> SdkHost.dialog() != null);
    }

    @After
    public void endGame() {
        host.close();
    }

    protected View screen() {
        return SdkHost.dialog().getWindow().getDecorView();
    }

    /** Taps the view, a second after the last tap at the earliest (the SDK drops faster taps). */
    protected void click(int id) {
        long wait = lastClick + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastClick = System.currentTimeMillis();
        screen().findViewById(id).performClick();
        host.runUntil("the click", () -> true);
    }

    protected void type(int id, String text) {
        ((EditText) screen().findViewById(id)).setText(text);
    }

    protected boolean received(String callbackPrefix) {
        for (String callback : callbacks) {
            if (callback.startsWith(callbackPrefix)) {
                return true;
            }
        }
        return false;
    }

    /** The requests the server got on path, oldest first. */
    protected List<Map<String, String>> requests(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : host.server.received) {
            if (path.equals(request.get("_path"))) {
                found.add(request);
            }
        }
        return found;
    }
}
