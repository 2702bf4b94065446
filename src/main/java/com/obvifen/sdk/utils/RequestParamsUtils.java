/*
 * Builds the string maps sent as request parameters, reading device, game and role values from
 * static config classes at the moment of the call. getBaseCommonParams and getUserInfoMap each
 * return a fresh map. getFloatWindowParams merges both, adds account fields, and signs the result
 * with the login key. The output reflects whatever the config classes hold when a method runs.
 */
package com.obvifen.sdk.utils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.config.UserInfoConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.config.SimulatorConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.feature.floatwindow.FloatWebView;

import java.util.HashMap;
import java.util.Map;

public class RequestParamsUtils {
    /**
     * requestParams中固定字段格式
     */

    public static String floatModule = "0";
    private static String mobilemacfile = "";
    private static String mobilemacsign = "";
    private static String logfileimei = "";
    private static String logfileimeictime="";
    private static String logfilectime="";
    private static String logimei="";
    private static String logimeictime="";
    private static String logmactime="";


    /**
     * 获取SDK网络层基本参数
     * @return 返回不包含监测参数sign
     */
    public static Map<String, String> getBaseCommonParams() {
        // A new map on each call, so callers can add or change entries without affecting other
        // requests.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("game_id", QdSdkConfig.getgGameId());
        requestParams.put("channel_id", QdSdkConfig.getgChannelId());
        requestParams.put("app_name", QdSdkConfig.getgGameName());
        requestParams.put("sdk_version", QdSdkConfig.CONSTANT_SDK_VERSION);
        requestParams.put("svn_version", "1");
        requestParams.put("app_ver", InfoConfig.appVer);
        requestParams.put("mac", InfoConfig.macAddress);
        requestParams.put("package_name", InfoConfig.packageName);
        requestParams.put("system_version", InfoConfig.systemVersion);
        requestParams.put("system_type", "android");
        requestParams.put("network_type", InfoConfig.networkType);
        requestParams.put("device_type", InfoConfig.deviceType);
        // HashMap accepts null values, so any config field not yet filled is sent as a null entry
        // rather than left out.
        requestParams.put("android_id", InfoConfig.androidId);

        requestParams.put("log_mac", InfoConfig.sqliteMac);
        requestParams.put("log_mac_file", InfoConfig.logMacFile);
        requestParams.put("log_mac_ctime", InfoConfig.logMacCTime);
        requestParams.put("log_macfile_ctime",InfoConfig.logMacCTime);

        requestParams.put("log_imei", InfoConfig.sqliteImei);
        requestParams.put("log_imei_file", InfoConfig.logImeiFile);
        requestParams.put("log_imei_ctime", InfoConfig.sqliteImeiTime);
        requestParams.put("log_imeifile_ctime",InfoConfig.logImeiFileCTime);

        requestParams.put("auti_version","2");
        requestParams.put("is_emulator", InfoConfig.isEmulator);
        requestParams.put("oaid", InfoConfig.OAID);
        // The simulator map travels as one JSON string under a single key; Gson turns a null map
        // into the text "null".
        Map<String, String> sim =SimulatorConfig.getSimulatorMap();
        Gson simulatorGson = new Gson();
        String simulator = simulatorGson.toJson(sim);
        requestParams.put("simulator", simulator);
        return requestParams;
    }

    /**
     * 游戏角色相关信息，比如区服、角色名、角色等级等。
     * @return 返回角色相关信息map.
     */
    public static Map<String, String> getUserInfoMap(){
        // Role fields come from UserInfoConfig as last set, so calling this before role data is
        // reported yields whatever defaults that class holds.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("server_id", UserInfoConfig.serverId);
        requestParams.put("server_name", UserInfoConfig.serverName);
        requestParams.put("role_id", UserInfoConfig.roleId);
        requestParams.put("role_name", UserInfoConfig.roleName);
        requestParams.put("role_level", UserInfoConfig.roleLevel);
        return requestParams;
    }

    /**
     * 悬浮窗请求系统游戏栏参数
     *
     * @return 悬浮窗接口的服务器请求参数
     */
    public static Map<String, String> getFloatWindowParams() {
        // No signature can be made without a valid login key, so callers get null instead of a map
        // and must check for it.
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }
        Map<String, String> requestParams = new HashMap<>();
        // Base fields go in first, then role fields; the two key sets don't overlap, so neither
        // putAll overwrites the other.
        requestParams.putAll(getBaseCommonParams());
        requestParams.putAll(getUserInfoMap());
        // The current account supplies the user name and the MD5 password that go into the signed
        // fields.
        SdkAccount account= UserConfig.getInstance().getCurrentAccount();
        requestParams.put("plat_user_name", account.user_name);
        requestParams.put("floatwin_module", String.valueOf(FloatWebView.redPointModule));
        requestParams.put("password", account.user_password_md5);
        // The ticket is computed over every entry put so far, together with the login key.
        // Anything added after this line, such as imei, is not covered, so new parameters that
        // must be signed belong above it.
        requestParams.put("ticket", RequestUtils.buildSign(requestParams, QdSdkConfig.getgLoginKey()));
        requestParams.put("imei", InfoConfig.IMEI);
        return requestParams;
    }
}
