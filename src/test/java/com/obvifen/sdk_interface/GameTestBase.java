package com.obvifen.sdk_interface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obvifen.example.SdkHost;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.utils.Md5Utils;
import com.obvifen.sdk.feature.CallbackManager;
import com.obvifen.sdk.feature.floatwindow.FloatWindowView;
import com.obvifen.sdk.feature.floatwindow.MyWindowManager;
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
    /**
     * Time of the last tap. It is 0 before the first tap, so the first tap never waits.
     */
    private long lastClick;

    /** The server's settings before the game starts. */
    protected void configure(GameServer server) {
    }

    @Before
    public void startGame() throws Exception {
        // A new game process starts logged out; the SDK keeps the login in singletons, which
        // outlive a test in the same JVM (they would hold back or stand in for the next login).
        UserConfig.getInstance().setLoginState(false);
        CallbackManager.getInstance().clearLoginCallbackBean();
        // Cleared along with the login state above.
        UserConfig.getInstance().setmSpeedRegisterType(null);
        // configure runs inside SdkHost before the game starts, so subclasses see a fresh server.
        host = new SdkHost(this::configure);
        callbacks = host.game.get().callbacks;
        // Every test begins with the SDK's dialog up.
        host.runUntil("the login screen", () -> SdkHost.dialog() != null);
    }

    @After
    public void endGame() {
        host.close();
    }

    protected View screen() {
        // The dialog changes as the SDK moves between screens, so it is read again on each call.
        return SdkHost.dialog().getWindow().getDecorView();
    }

    /** The SDK's view that fills its dialog now. */
    protected View page() {
        return ((ViewGroup) screen().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the view, a second after the last tap at the earliest (the SDK drops faster taps). */
    protected void click(int id) {
        // 1100 ms gives 100 ms of margin over the second. Example: a tap at 10 000 ms and now 10
        // 300 ms sleeps 800 ms.
        long wait = lastClick + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Taken after the sleep, so the next gap is measured from the real tap.
        lastClick = System.currentTimeMillis();
        screen().findViewById(id).performClick();
        host.runUntil("the click", () -> true);
    }

    /** Taps the game's button with this text. */
    protected void tapGame(String text) {
        // The first child of the game's content holds its buttons. Every child must be a Button,
        // or the cast fails.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) host.game.get().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (text.contentEquals(((Button) buttons.getChildAt(i)).getText())) {
                buttons.getChildAt(i).performClick();
                host.runUntil("the tap", () -> true);
                return;
            }
        }
        throw new AssertionError("no game button " + text);
    }

    protected void type(int id, String text) {
        ((EditText) screen().findViewById(id)).setText(text);
    }

    /**
     * Matches by prefix: "login" also matches "login success" and any other login callback.
     */
    protected boolean received(String callbackPrefix) {
        for (String callback : callbacks) {
            if (callback.startsWith(callbackPrefix)) {
                return true;
            }
        }
        return false;
    }

    /** An account the server has, with the password as the SDK sends it. */
    protected static GameServer.Account account(GameServer server, String uid, String name, String password) {
        GameServer.Account account = new GameServer.Account();
        account.uid = uid;
        account.name = name;
        // The MD5, because the server compares passwords as the SDK sends them.
        account.password = Md5Utils.md5Digest(password);
        // Keyed by name, so a second account with the same name replaces the first.
        server.accounts.put(name, account);
        return account;
    }

    /** Logs in the way a user does: "账号登录" on the first screen, the name and password typed and sent. */
    protected void logIn(String name, String password) {
        click(R.id.obvifen_account_login);
        type(R.id.obvifen_login_input_username, name);
        type(R.id.obvifen_login_input_password, password);
        click(R.id.obvifen_login_submit);
    }

    /** A player the server knows, logged in as above, once the game has its login callback. */
    protected void logInPlayer(String uid, String name, String password) {
        account(host.server, uid, name, password);
        logIn(name, password);
        host.runUntil("the login callback", () -> received("login success"));
    }

    /** The float ball, once the float window service has put it on the game's window. */
    protected FloatWindowView ball() {
        // Waits for attachment, not only for the field to be set, since the ball is set before it
        // is on the window.
        host.runUntil("the float ball", () -> MyWindowManager.floatWindow != null && MyWindowManager.floatWindow.isAttachedToWindow());
        return MyWindowManager.floatWindow;
    }

    /** The requests the server got on path, oldest first. */
    protected List<Map<String, String>> requests(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        // A new list on each call, so a list or count taken earlier does not grow.
        for (Map<String, String> request : host.server.received) {
            if (path.equals(request.get("_path"))) {
                found.add(request);
            }
        }
        return found;
    }
}
