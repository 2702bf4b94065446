/*
 * Polls the server to find out whether one order has been paid, running as a Runnable on its own
 * thread. Each pass of run() waits three minutes, then builds a signed get_charge_status request
 * from the fields in the supplied map. It posts the request through sentPostHttp and parses the
 * JSON reply, for up to six passes. checkCount holds both the tries left and the reason polling
 * stopped. A confirmed payment goes to the plugin's checkOrderStatus with the price, code, status
 * and auid.
 */
package com.obvifen.sdk.check;

import android.util.Log;

import com.obvifen.sdk.Plugins;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.utils.Md5Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckOrderRunnable implements Runnable {
    private static String TAG = CheckOrderRunnable.class.getCanonicalName();
    /**
     * Read again on every pass under the keys gameId, channelId, loginKey, userId, price, order
     * and auid; any absent key reads as "".
     */
    private Map<String, String> mPayParams;
    //查询次数
    private int checkCount = 6;

    /**
     * Keeps the caller's map by reference, so later changes to it show up in the next poll.
     */
    public CheckOrderRunnable(Map<String, String> params) {
        this.mPayParams = params;
    }

    @Override
    public void run() {
        String threadName = Thread.currentThread().getName();
        //日志中隐藏签名密钥
        Map<String, String> loggedParams = mPayParams;
        // The map is copied before masking so that the caller's map keeps its real loginKey for
        // signing below; when the key is absent no copy is made.
        if (loggedParams != null && loggedParams.containsKey("loginKey")) {
            loggedParams = new HashMap<String, String>(loggedParams);
            loggedParams.put("loginKey", "***");
        }
        Log.e(TAG, threadName + "checkPayResFromServer params = " + loggedParams);
        QdJvLog.info(TAG, threadName + "checkPayResFromServer params:" + loggedParams);
        // checkCount also serves as the exit code: 0 after six unpaid replies, -1 after a server
        // error or any exception, -2 once payment is confirmed. Six tries at three minutes each
        // span about eighteen minutes.
        while (checkCount > 0) {
            //重复请求间隔3分钟
            //进阻塞
            try {
                // The wait comes before each request, so the first query goes out three minutes
                // after run() starts; an interrupt lands in the catch and ends polling with -1.
                Thread.sleep(3 * 60 * 1000);
                checkCount--;
                Log.e(TAG, threadName + " count: " + checkCount);
                QdJvLog.info(TAG, threadName + " count: " + checkCount);
                String gameId = getMapString(mPayParams, "gameId");
                String channelId = getMapString(mPayParams, "channelId");
                String loginKey = getMapString(mPayParams, "loginKey");
                String userId = getMapString(mPayParams, "userId");
                String price = getMapString(mPayParams, "price");
                String order = getMapString(mPayParams, "order");
                String auid = getMapString(mPayParams, "auid");
                String restr;
                Map<String, String> params = new HashMap<String, String>();
                params.put("ac", "get_charge_status");
                params.put("game_id", gameId);
                params.put("channel_id", channelId);
                params.put("uid", userId);
                params.put("order", order);
                // The signature covers only the five fields put so far; ticket is added after
                // signing and so is not part of it.
                String ticket = Md5Utils.buildSign(params, loginKey);
                ticket = ticket == null ? "" : ticket;
                params.put("ticket", ticket);
                restr = sentPostHttp(HttpConfig.CONSTANT_DOMAIN + "api/get_charge_status.php", params, 15 * 1000);
                Log.d(TAG, threadName + " res: " + restr);
                QdJvLog.info(TAG, threadName + " res: " + restr);
                // A missing code, data, message or is_pay key throws and is caught, which ends
                // polling with -1; is_pay is read before code is checked, so an error reply
                // without data also ends that way.
                JSONObject jo = new JSONObject(restr);
                String code = jo.get("code").toString();
                JSONObject joData = jo.getJSONObject("data");
                String msg = jo.get("message").toString();
                String isPay = joData.get("is_pay").toString();
                Log.e(TAG, "code:" + code);
                Log.e(TAG, "isPay:" + isPay);
                Log.e(TAG, "msg:" + msg);
                if (code.equals("0")) {
                    // On the sixth unpaid reply checkCount is already 0, so neither branch runs
                    // and the loop ends; an is_pay other than "0" or "1" changes nothing and
                    // polling goes on.
                    if (isPay.equals("0") && checkCount != 0) { //未成功,继续请求
                        Log.d(TAG, "未检测到充值成功, 将继续请求...");
                        QdJvLog.info(TAG, threadName + "未检测到充值成功, 将继续请求...");
                    } else if (isPay.equals("1")) { //成功,停止请求
                        // -2 ends the loop and marks success in the final log line.
                        checkCount = -2;
                        Map<String, String> info = new HashMap<String, String>();
                        info.put("money", price);
                        info.put("code", code);
                        info.put("status", isPay);
                        info.put("auid", auid);
                        Plugins.getInstance().getPlugin().checkOrderStatus(info);
                        Log.e(TAG, threadName + "充值成功, 停止请求");
                        QdJvLog.info(TAG, threadName + "充值成功, 停止请求");
                    }
                } else {
                    Log.e(TAG, threadName + "请求失败, 停止请求 msg: " + msg);
                    QdJvLog.info(TAG, threadName + "请求失败, 停止请求 msg:" + msg);
                    checkCount = -1;
                }

            } catch (Exception e) {
                checkCount = -1;
                e.printStackTrace();
                QdJvLog.info(TAG, threadName + "捕获异常:" + e.getMessage());
            }
        }
        Log.e(TAG, threadName + "停止请求 checkCount: " + checkCount);
        QdJvLog.info(TAG, threadName + "停止请求 checkCount:" + checkCount);
    }

    /**
     * Sends params as URL-encoded key=value pairs joined by &, in map iteration order, and returns
     * the response lines joined with no separator.
     */
    private String sentPostHttp(String httpUrl, Map<String, String> params, int connectTime) throws Exception {
        StringBuilder sb = new StringBuilder();
        URL url = new URL(httpUrl);
        StringBuffer sbParams = new StringBuffer();
        for (Map.Entry entry : params.entrySet()) {
            // Entries with a null key or value are skipped, so such a field is left out of the
            // body rather than sent empty.
            if (entry.getValue() != null && entry.getKey() != null) {
                sbParams.append(URLEncoder.encode(entry.getKey().toString(), "UTF-8"));
                sbParams.append("=");
                sbParams.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                sbParams.append("&");
            } else {
                Log.e(TAG, "elenment is null");
            }
        }
        // Example: {a=1, b=2} builds a=1&b=2& and the trailing & is removed here; an empty map
        // leaves an empty body.
        if (sbParams.length() > 0) {
            sbParams = sbParams.deleteCharAt(sbParams.length() - 1); //去掉最后一个字符“&”
        }

        byte[] requestStringBytes = sbParams.toString().getBytes();
        Log.d(TAG, String.format("send to %s String: \n%s", httpUrl, sbParams.toString()));

        HttpURLConnection huc = (HttpURLConnection) url.openConnection();
        huc.setDoOutput(true);
        huc.setDoInput(true);
        // Only the connect timeout is set; reading the response uses the connection's default read
        // timeout.
        huc.setConnectTimeout(connectTime);
        huc.setUseCaches(false);
        huc.setInstanceFollowRedirects(true);
        huc.setRequestProperty("Connection", "keep-alive"); //managing persistent connections
        huc.setRequestProperty("Content-Length", String.valueOf(requestStringBytes.length));
        huc.connect();
        DataOutputStream wr = new DataOutputStream(huc.getOutputStream());
        wr.write(requestStringBytes, 0, requestStringBytes.length);
        wr.flush();
        // getInputStream throws for HTTP error statuses, and that exception reaches the catch in
        // run().
        BufferedReader rd = new BufferedReader(new InputStreamReader(huc.getInputStream(), "utf-8"));
        String line = "";
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }
        wr.close();
        rd.close();
        huc.disconnect();
        return sb.toString();
    }

    /**
     * A missing key and a null value both give "", so the request carries empty strings instead of
     * nulls.
     */
    private String getMapString(Map<String, String> map, String key) {
        return map.get(key) == null ? "" : map.get(key);
    }
}
