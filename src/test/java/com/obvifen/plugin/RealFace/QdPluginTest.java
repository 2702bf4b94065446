/*
 * Drives the real-face plug-in the way a host game would. recognise starts a stub game server and
 * points RFEnviroment at it. It gives the plug-in a binder whose callback records each
 * "code/status data" string in calls, then runs onCreate and faceRecognition. confirm clicks OK on
 * the RFMsgEditActivity form the plug-in started. The answer set on RPSDK decides the verification
 * result, and tearDown resets that answer and stops the server. The tests then poll, idling the
 * main looper, until server requests or host callbacks arrive.
 */
package com.obvifen.plugin.RealFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.obvifen.realface.RFCallback;
import cn.obvifen.realface.RFEnviroment;
import cn.obvifen.realface.RFMsgEditActivity;

import com.alibaba.security.rp.RPSDK;
import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.stubserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class QdPluginTest {

    /**
     * Port 0 lets the server take a free port, which recognise reads back with getPort to build
     * the URL.
     */
    private final GameServer server = new GameServer(0);
    /**
     * A thread-safe list, since the test polls it between sleeps while callbacks are recorded.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        RPSDK.setAnswerForTests(RPSDK.AUDIT.AUDIT_NOT);
        server.stop();
    }

    /** The host's part: its binder, the plug-in's onCreate and faceRecognition. */
    private Activity recognise() throws Exception {
        server.start();
        RFEnviroment.postUrlDebug = "http://127.0.0.1:" + server.getPort() + "/comsdk/face_identity.php";
        QdPlatInfo.set("1001", "7");
        BinderLayer binder = new BinderLayer();
        binder.callback = (code, status, msg, data) -> calls.add(code + "/" + status + " " + data);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> init = new HashMap<>();
        init.put("TK", "face-key");
        init.put("environ", "1");
        Map<String, Object> face = new HashMap<>();
        face.put("cert_name", "张三");
        face.put("cert_id", "11010519491231002X");
        face.put("platUserName", "player1");
        face.put("extension", "{}");

        QdPlugin plugin = new QdPlugin();
        plugin.onCreate(game, binder, init);
        plugin.faceRecognition(face);
        return game;
    }

    /** The user's OK on the form the plug-in opened. */
    private void confirm(Activity game) {
        Intent form = shadowOf(game).getNextStartedActivity();
        assertEquals(RFMsgEditActivity.class.getName(), form.getComponent().getClassName());
        Robolectric.buildActivity(RFMsgEditActivity.class, form).setup().get().findViewById(R.id.rf_sure_btn).performClick();
    }

    @Test
    public void faceRecognitionAsksTheServerForATokenAndReportsAPassToTheHost() throws Exception {
        RPSDK.setAnswerForTests(RPSDK.AUDIT.AUDIT_PASS);
        confirm(recognise());
        // Polls at most 200 times with 25 ms sleeps, about five seconds, until both requests have
        // arrived. Idling the main looper lets posted work run between the sleeps.
        for (int i = 0; i < 200 && server.received.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        Map<String, String> tokenRequest = new HashMap<>(server.received.get(0));
        assertEquals("getVerifyToken", tokenRequest.get("action"));
        assertEquals("1001", tokenRequest.get("gameId"));
        assertEquals("张三", tokenRequest.get("userRealName"));
        // The ticket and the server's own _path entry are taken out before re-signing, because the
        // signature covers only the other params. If they stayed in, buildSign would give a
        // different value.
        String ticket = tokenRequest.remove("ticket");
        tokenRequest.remove("_path");
        assertEquals(RequestUtils.buildSign(tokenRequest, "face-key"), ticket);
        // A pass is reported as one callback, code 1400 with status 0 and null data. The second
        // request, updateUserIdInfo, carries the token in its extension.
        assertEquals("[1400/0 null]", calls.toString());
        assertEquals("updateUserIdInfo", server.received.get(1).get("action"));
        assertTrue(server.received.get(1).get("extension").contains("Token"));
    }

    @Test
    public void aVerificationTheUserCancelsIsReportedToTheHost() throws Exception {
        confirm(recognise());
        // Waits only for the first host callback. The expected one has the plug-in's cancel status
        // and a result=cancel map.
        for (int i = 0; i < 200 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals("[1400/" + RFCallback.Do_Real_Face_Ali_Cancel + " {result=cancel}]", calls.toString());
    }

    @Test
    public void faceRecognitionKeepsTheNameAndIdNumberOutOfTheLog() throws Exception {
        // Runs recognise without confirm, so the check covers what onCreate and faceRecognition
        // log before the form is answered.
        recognise();

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("张三") || item.msg.contains("11010519491231002X"));
        }
    }
}
