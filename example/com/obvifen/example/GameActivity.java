/*
 * Plays a game's one screen on top of SdkManager. onCreate copies the server address from the
 * starting intent into HttpConfig before any SDK call. It then builds four buttons and registers
 * the login, logout and register callbacks. Last it calls initPlugin and then init, whose success
 * callback starts login. Every callback goes through print, which appends to the public callbacks
 * list and echoes to stdout, so a test can check their order. The uid saved on login success feeds
 * role(), which paying and entering the server use.
 */
package com.obvifen.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.entity.LoginCallbackBean;
import com.obvifen.sdk.core.protocol.IQdInitCallback;
import com.obvifen.sdk.core.protocol.IQdLoginCallback;
import com.obvifen.sdk.core.protocol.IQdLogoutCallback;
import com.obvifen.sdk.core.protocol.IQdPayCallback;
import com.obvifen.sdk.core.protocol.IQdRegisterCallback;
import com.obvifen.sdk.entity.PayInfoBean;
import com.obvifen.sdk.entity.RoleStatisticsInfoBean;
import com.obvifen.sdk_interface.SdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's part, as a game does it: points the SDK at its server, gives it its callbacks, starts it
 * and logs in; its buttons pay, report the role, show the float window and log out.
 */
public class GameActivity extends Activity {

    /** The game server's address, e.g. "http://127.0.0.1:8080/" (the setting HttpConfig offers). */
    public static final String EXTRA_SERVER = "server";

    /**
     * One instance serves init, login, pay, role reports and the lifecycle forwards below.
     */
    private final SdkManager sdk = SdkManager.getInstance();
    /**
     * Null until login success sets it; role() before that yields the role id "r-null".
     */
    private String uid;
    /** Every callback the game received, in order. */
    public final List<String> callbacks = new ArrayList<>();

    private void print(String line) {
        callbacks.add(line);
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent lacks EXTRA_SERVER, which would make the report URL
        // "nullreport_sdk.php".
        String server = getIntent().getStringExtra(EXTRA_SERVER);
        HttpConfig.CONSTANT_DOMAIN = server;
        HttpConfig.CONSTANT_DOMAIN_BACKUP = server;
        HttpConfig.CONSTANT_REPORT_LOG_URL = server + "report_sdk.php";

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // role() runs twice here, building two beans; both read the current uid, so role id and
        // server id stay consistent.
        addButton(buttons, "支付 6 元", () -> sdk.pay(new PayInfoBean(6, 1, "60 钻石", "ext", "diamond_60",
                role().getRoleId(), role().getServerId()), new IQdPayCallback() {
            @Override
            public void success() {
                print("pay success");
            }

            @Override
            public void fail(String msg) {
                print("pay fail: " + msg);
            }
        }));
        addButton(buttons, "进入服务器", () -> {
            // Each call gets its own fresh role() bean with identical values; setUserInfo goes
            // first, then the enter_server report.
            sdk.setUserInfo(role());
            sdk.uploadRoleInfo("enter_server", role());
        });
        addButton(buttons, "悬浮窗", () -> sdk.showFloatWindow(this));
        addButton(buttons, "注销", sdk::logout);
        setContentView(buttons);

        // Registered before initPlugin and init, so the login chained from init's success already
        // has listeners.
        sdk.setCallback(new IQdLoginCallback() {
            @Override
            public void success(LoginCallbackBean info) {
                uid = info.getUid();
                print("login success: " + info);
            }

            @Override
            public void fail(String msg) {
                print("login fail: " + msg);
            }
        }, new IQdLogoutCallback() {
            @Override
            public void success() {
                print("logout success");
            }
        });
        sdk.setRegisterCallback(new IQdRegisterCallback() {
            @Override
            public void success(String userName) {
                print("register success: " + userName);
            }
        });
        Map<String, String> plugins = new HashMap<>();
        // Same channel id as the fourth init argument below.
        plugins.put("Channel", "5115");
        sdk.initPlugin(this, plugins);
        // SdkManager hands these on by position: game id, login key, game name, channel id,
        // (sdkConfig, dropped), register open ("0" closes it), float position, agreement URL.
        sdk.init(this, "1001", "example-login-key", "示例游戏", "5115", "", "1", "0.5", "",
                new IQdInitCallback() {
                    @Override
                    public void success() {
                        print("init success");
                        // Chained here, so login never runs before init has reported success.
                        sdk.login();
                    }
                });
    }

    /**
     * Builds a new bean on every call; only the role id varies, e.g. uid "42" gives "r-42".
     */
    private RoleStatisticsInfoBean role() {
        RoleStatisticsInfoBean role = new RoleStatisticsInfoBean();
        role.setServerId("1");
        role.setServerName("一区");
        role.setRoleId("r-" + uid);
        role.setRoleName("勇者");
        role.setRoleLevel("1");
        role.setPayCount("0");
        return role;
    }

    /**
     * Buttons appear top to bottom in the order added, because the parent is vertical.
     */
    private void addButton(LinearLayout parent, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        parent.addView(button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SDK hears of resume after the framework's own handling, but of pause and destroy before
        // it, so the activity is still live when the SDK reacts.
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        sdk.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy(this);
        super.onDestroy();
    }
}
