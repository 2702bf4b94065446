/*
 * Sends the signed identity request for the given action on a new thread and turns the JSON reply
 * into callbacks. The request map is built from RFSdkInfo on the calling thread, so it reflects
 * the values stored when the method was called. A reply whose "code" is "0" counts as success. For
 * "getVerifyToken" this stores the token and merges the reply data into the extension JSON. All
 * callbacks run on the worker thread, and any action other than "getVerifyToken" only produces log
 * lines.
 */
package cn.obvifen.realface;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RFRequestImpl {
    private String TAG = "RequestImpl";
    public void doRequestToken(final String action){
        // The token is reset before sending, so RFSdkInfo holds "unknow" until a success replaces
        // it. Every failure path leaves it that way.
        RFSdkInfo.getInstance().setToken("unknow");
        final Map<String, String> info = new HashMap<>();
        info.put("action", action);
        info.put("gameId", RFSdkInfo.getInstance().getGameId());
        info.put("ditchId", RFSdkInfo.getInstance().getDitchId());
        info.put("platUserName", RFSdkInfo.getInstance().getUserid());
        info.put("userRealName", RFSdkInfo.getInstance().getName());
        info.put("userIdNumber", RFSdkInfo.getInstance().getId());
        info.put("comsdkTime", RFSdkInfo.getInstance().getComTime());
        info.put("comsdkToken",RFSdkInfo.getInstance().getComToken());
        info.put("ticket",RFSdkInfo.getInstance().getTicket());
        info.put("extension",RFSdkInfo.getInstance().getExt());
        new Thread(new Runnable(){
            @Override
            public void run(){
                JSONObject responseObj = null;
                try {
                    String postUrl = RFEnviroment.postUrlRelease;
                    // The debug URL is chosen only for the exact string "debug". If getEnvir
                    // returns null, the error is caught below as a failure.
                    if(RFSdkInfo.getInstance().getEnvir().equals("debug")){
                        postUrl = RFEnviroment.postUrlDebug;
                    }
                    RFLogger.e("RFRequestImpl url is :"+postUrl);
                    // With the default single attempt, doRequest can return null.
                    // responseText.toString() then throws, and the catch reports getTokenFail.
                    String responseText =  RFHttpRequest.doRequest(postUrl, info);
                    Log.e(TAG, info.keySet().toString());
                    Log.i(TAG, responseText.toString());
                    responseObj = new JSONObject(responseText);
                    Log.i(TAG, "responseObj is " + responseObj.toString());
                    // org.json's get throws when "code" is missing, so a reply without it ends in
                    // the catch block, not in this branch.
                    if (responseObj == null || responseObj.get("code") == null) {
                        Log.e(TAG, "http require result is null!");
                        Map<String, Object> errorInfo = new HashMap<>();
                        errorInfo.put("message", "get require result is null");
                        if (action.equals("getVerifyToken")) {
                            RFSDKManager.getInstance().self().getTokenFail(errorInfo, "get toekn fail");
                        } else {
                            Log.e(TAG, "上报结果失败");
                        }
                        return;
                    }
                    // Compares the text form, so a numeric 0 and a string "0" both count as
                    // success. For example, code 1001 with msg "x" reports getTokenFail with map
                    // {code=1001, msg=x}.
                    if (!responseObj.get("code").toString().equals("0")) {
                        Log.e(TAG, "http require result is error ! " + responseText);
                        String result = String.valueOf(responseObj.get("msg"));
                        String resultCode = String.valueOf(responseObj.get("code"));
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", resultCode);
                        map.put("msg", result);
                        if (action.equals("getVerifyToken")) {
                            RFLogger.e("fail message is "+result);
                            RFSDKManager.getInstance().self().getTokenFail(map, "get toekn fail : " + result);
                        } else {
                            Log.e(TAG, "上报结果失败");
                        }
                        return;
                    }
                    /*返回上报成功*/
                    if (action.equals("getVerifyToken")) {
                        RFLogger.e("action is getToken");
                        // data may be a nested object or a string holding JSON, because either
                        // toString form parses back into a JSONObject. The token is read from the
                        // "Token" key.
                        String contentStr = responseObj.get("data").toString();
                        JSONObject contentJson = new JSONObject(contentStr);
                        String token = String.valueOf(contentJson.get("Token"));
                        RFSdkInfo.getInstance().setToken(token);
                        Map<String, Object> resultInfo = new HashMap<>();
                        resultInfo.put("token", token);
                        RFLogger.e("get Token token received");
                        String extension = RFSdkInfo.getInstance().getExt();
                        JSONObject extJson = new JSONObject(extension);
                        // Every key in data is copied into the extension as a string, replacing
                        // any key of the same name. For example, ext {"a":"1"} and data
                        // {"Token":"t","b":2} give {"a":"1","Token":"t","b":"2"}. If the extension
                        // is not valid JSON object text, the catch reports getTokenFail even
                        // though the token was already stored.
                        Iterator<String> iterator = contentJson.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = contentJson.getString(key);
                            extJson.put(key, value);
                        }
                        RFSdkInfo.getInstance().setExt(extJson.toString());

                        // Success is reported only after the token and the merged extension are
                        // stored, so the callback can read both from RFSdkInfo.
                        RFSDKManager.getInstance().self().getTokenSuccess(resultInfo, "get toekn success");
                    } else {
                        Log.e(TAG, "上报结果成功");
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "http require error");
                    ex.printStackTrace();
                    Map<String, Object> errorInfo = new HashMap<>();
                    errorInfo.put("message", ex.getMessage());
                    // Exceptions from the request, from JSON parsing or from the extension merge
                    // all end here. Only "getVerifyToken" turns them into getTokenFail, with the
                    // exception message under "message".
                    if (action.equals("getVerifyToken")) {
                        RFLogger.e("exception is "+ex.getMessage());
                        RFSDKManager.getInstance().self().getTokenFail(errorInfo, "get toekn fail");
                    } else {
                        Log.e(TAG, "上报结果失败");
                    }
                }
            }
        }).start();
    }
}
