/*
 * Drives the face-verification plug-in end to end under Robolectric against a local GameServer,
 * started with port 0 and reached through getPort(). RFEnviroment.postUrlDebug is pointed at that
 * server before the plug-in exists, so its posts arrive there. The test then sets platform info,
 * gives a BinderLayer a printing callback, and calls QdPlugin.onCreate and then faceRecognition.
 * Next it clicks confirm on the form the plug-in started and pumps the main looper until a
 * terminal line appears under QdPlugin.TAG. Last it prints the plug-in's callback logs and every
 * request the server recorded.
 */
package com.obvifen.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.obvifen.realface.RFEnviroment;
import cn.obvifen.realface.RFMsgEditActivity;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.plugin.RealFace.QdPlugin;
import com.obvifen.stubserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The face-verification plug-in's start: does the host program's part (com.obvifen.commonsdk, not
 * available here) against the stand-in server and prints the callbacks. Run with:
 * mvn -B test -Dtest=FacePluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class FacePluginExample {

    @Test
    public void run() throws Exception {
        GameServer server = new GameServer(0).start();
        try {
            // Set before onCreate and faceRecognition so the plug-in's face-identity post lands on
            // this server; server.received later shows what arrived.
            RFEnviroment.postUrlDebug = "http://127.0.0.1:" + server.getPort() + "/comsdk/face_identity.php";
            System.out.println("[host] stand-in face server on 127.0.0.1:" + server.getPort());

            // the host's part: its platform info, its binder, then the plug-in
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            QdPlatInfo.set("1001", "7");
            BinderLayer binder = new BinderLayer();
            binder.callback = (code, status, msg, data) ->
                    System.out.println("[host] binder callback: commonCallFunc(" + code + ", " + status + ", \"" + msg + "\", " + data + ")");
            Map<String, String> init = new HashMap<>();
            init.put("TK", "example-key");
            init.put("environ", "1");
            Map<String, Object> face = new HashMap<>();
            face.put("cert_name", "张三");
            face.put("cert_id", "11010519491231002X");
            face.put("platUserName", "player1");
            face.put("commonToken", "example-token");
            // Unix seconds as a string: 1700000000123 ms divided by 1000 gives "1700000000".
            face.put("c_time", String.valueOf(System.currentTimeMillis() / 1000));
            face.put("extension", "{}");
            QdPlugin plugin = new QdPlugin();
            plugin.onCreate(game, binder, init);
            plugin.faceRecognition(face);

            // the user confirms the name and ID number on the form the plug-in opened
            Intent form = shadowOf(game).getNextStartedActivity();
            // Robolectric only queues started activities, so the plug-in's form is taken from the
            // game activity's queue and built by hand below.
            System.out.println("[host] the plug-in opened " + form.getComponent().getShortClassName());
            // Builds the form from the very intent the plug-in sent, so any extras it carried
            // reach RFMsgEditActivity, then clicks its confirm button.
            Robolectric.buildActivity(RFMsgEditActivity.class, form).setup().get().findViewById(R.id.rf_sure_btn).performClick();
            // At most 400 rounds of 25 ms sleep (about 10 s plus idling); each round runs queued
            // main-looper work so posted callbacks fire, and it stops early once finished() is
            // true.
            for (int i = 0; i < 400 && !finished(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }

            // ShadowLog keeps every line logged under the tag; only those starting with "callback"
            // are printed.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(QdPlugin.TAG)) {
                if (item.msg.startsWith("callback")) System.out.println("[plug-in] " + item.msg);
            }
            // Each recorded request is a map; "_path" and "action" print as null when a request
            // lacks them.
            for (Map<String, String> request : server.received) {
                System.out.println("[server] got " + request.get("_path") + " action=" + request.get("action"));
            }
            System.out.println("[host] every outcome reaches the binder as 1400 (status 0 = passed); the stand-in RPSDK answers not verified");
        } finally {
            server.stop();
        }
    }

    /**
     * Rescans the whole tag log on each call and counts a "callback realFace" or "callback
     * getTokenFail" line as the end of the flow; any other line keeps the loop going.
     */
    private static boolean finished() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(QdPlugin.TAG)) {
            if (item.msg.startsWith("callback realFace") || item.msg.startsWith("callback getTokenFail")) return true;
        }
        return false;
    }
}
