/*
 * Stores values delivered by the server in private static fields behind static getters and
 * setters. These include the game id, name and login key, the register and floating-window
 * switches, image paths and the protocol URL. The fields are process-wide and hold their value
 * until overwritten. Int switches are compared with the OPEN constant 1 and the CLOSE constant 0.
 * The channel id is not kept here: its accessors delegate to ReplaceConfig, whose setter ignores
 * the value. isPortrait reads the device's current configuration and uses no stored field.
 */
package com.obvifen.sdk.core.config;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 接口下发字段的存储
 *
 */
public class QdSdkConfig {


    /**
     * Version strings for the SDK build.
     */
    public static final String CONSTANT_SVN_VERSION = "1";
    public static final String CONSTANT_SDK_VERSION = "5.0.0.6";

    // 当前gameId
    private static String gGameId = "";

    // 当前gameName
    private static String gGameName = "";

    // 当前loginKey
    private static String gLoginKey = "";

    // 是否开始注册
    // gOpenRegister 默认打开
    private static int gOpenRegister = 1;

    // 浮窗开关
    private static int gFloatWindowSwitch = 0;

    /**
     * Values for gOpenRegister; the default of 1 leaves registration open until the server sends
     * 0.
     */
    public static final int CONSTANT_REGISTER_OPEN = 1;

    public static final int CONSTANT_REGISTER_CLOSE = 0;

    // 浮窗广告开关
    private static int gFloatWindowAdSwitch = 0;

    // 浮窗图片开关
    private static int gFloatWindowImgSwitch = 0;

    /**
     * isOpenFloatWindow treats only 1 as open, so any other value, such as 2, counts as closed.
     */
    public static final int CONSTANT_FLOAT_WINDOW_OPEN = 1;

    public static final int CONSTANT_FLOAT_WINDOW_CLOSE = 0;

    /**
     * gFloatLocationPer is 0.0f until the setter is called.
     */
    public static float getgFloatLocationPer() {
        return gFloatLocationPer;
    }

    public static void setgFloatLocationPer(float gFloatLocationPer) {
        QdSdkConfig.gFloatLocationPer = gFloatLocationPer;
    }

    // 浮窗广告地址
    private static String gFloatWindowAdStr;

    // 浮窗位置比例
    private static float gFloatLocationPer;

    // 横版
    public static final String CONSTANT_LANGSCAPE = "0";

    // 竖版
    public static final String CONSTANT_PORTRAIT = "1";

    //悬浮窗图片开关
    private static int gFloatImgSwitch = 0;

    //悬浮窗图片路径
    private static String gFloatImgPath;

    //悬浮窗点击的地址
    private static String gFloatWindowUrl;

    //悬浮窗用户中心图片
    private static String gFloatWindowReplaceImgPath;

    //悬浮窗主页的图片
    private static String gFloatReplaceImgPath;

    /**
     * Defaults to the empty string, while the floating-window strings without an initializer are
     * null until set.
     */
    private static String gProcotolUrl = "";


    public static String getgLoginKey() {
        return gLoginKey;
    }

    public static void setgLoginKey(String gLoginKey) {
        QdSdkConfig.gLoginKey = gLoginKey;
    }


    public static String getgGameId() {
        return gGameId;
    }

    public static void setgGameId(String gGameId) {
        QdSdkConfig.gGameId = gGameId;
    }

    public static String getgGameName() {
        return gGameName;
    }

    public static void setgGameName(String gGameName) {
        QdSdkConfig.gGameName = gGameName;
    }

    /**
     * Delegates to ReplaceConfig, so the value comes from there.
     */
    public static String getgChannelId() {
        return ReplaceConfig.getgChannelId();
    }

    /**
     * The value is passed to ReplaceConfig, whose setter ignores it, so getgChannelId still
     * returns the fixed channel.
     */
    public static void setgChannelId(String gChannelId) {
        ReplaceConfig.setgChannelId(gChannelId);
    }

    public static int getgOpenRegister() {
        return gOpenRegister;
    }

    public static void setgOpenRegister(int gOpenRegister) {
        QdSdkConfig.gOpenRegister = gOpenRegister;
    }

    /**
     * gFloatWindowSwitch has no getter; it is read only through isOpenFloatWindow.
     */
    public static void setgFloatWindowSwitch(int gFloatWindowSwitch) {
        QdSdkConfig.gFloatWindowSwitch = gFloatWindowSwitch;
    }

    public static int getgFloatWindowAdSwitch() {
        return gFloatWindowAdSwitch;
    }

    public static void setgFloatWindowAdSwitch(int gFloatWindowAdSwitch) {
        QdSdkConfig.gFloatWindowAdSwitch = gFloatWindowAdSwitch;
    }

    /**
     * Returns null until setgFloatWindowAdStr is called.
     */
    public static String getgFloatWindowAdStr() {
        return gFloatWindowAdStr;
    }

    public static int getgFloatWindowImgSwitch() {
        return gFloatWindowImgSwitch;
    }

    public static void setgFloatWindowImgSwitch(int gFloatWindowImgSwitch) {
        QdSdkConfig.gFloatWindowImgSwitch = gFloatWindowImgSwitch;
    }

    public static void setgFloatWindowAdStr(String gFloatWindowAdStr) {
        QdSdkConfig.gFloatWindowAdStr = gFloatWindowAdStr;
    }

    public static int getgFloatImgSwitch() {
        return gFloatImgSwitch;
    }

    public static void setgFloatImgSwitch(int gFloatImgSwitch) {
        QdSdkConfig.gFloatImgSwitch = gFloatImgSwitch;
    }

    public static String getgFloatImgPath() {
        return gFloatImgPath;
    }

    public static void setgFloatImgPath(String gFloatImgPath) {
        QdSdkConfig.gFloatImgPath = gFloatImgPath;
    }

    public static String getgFloatWindowUrl() {
        return gFloatWindowUrl;
    }

    public static void setgFloatWindowUrl(String gFloatWindowUrl) {
        QdSdkConfig.gFloatWindowUrl = gFloatWindowUrl;
    }

    public static String getgFloatWindowReplaceImgPath() {
        return gFloatWindowReplaceImgPath;
    }

    public static void setgFloatWindowReplaceImgPath(String gFloatWindowReplaceImgPath) {
        QdSdkConfig.gFloatWindowReplaceImgPath = gFloatWindowReplaceImgPath;
    }

    public static String getgFloatReplaceImgPath() {
        return gFloatReplaceImgPath;
    }

    public static void setgFloatReplaceImgPath(String gFloatReplaceImgPath) {
        QdSdkConfig.gFloatReplaceImgPath = gFloatReplaceImgPath;
    }

    public static boolean isOpenFloatWindow() {
        return gFloatWindowSwitch == CONSTANT_FLOAT_WINDOW_OPEN;
    }

    /**
     * 判断横/竖板  return true 竖板 else 横板
     */
    public static boolean isPortrait(Context context) {
        // Reads the live orientation from the given context's resources, so the result can change
        // after a rotation.
        int mOrientation = context.getResources().getConfiguration().orientation;
        switch (mOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return false;
            case Configuration.ORIENTATION_PORTRAIT:
                return true;
            // Any value other than landscape or portrait, such as ORIENTATION_UNDEFINED, is
            // treated as landscape.
            default:
                return false;
        }
    }

    public static String getgProcotolUrl() {
        return gProcotolUrl;
    }

    public static void setgProcotolUrl(String gProcotolUrl) {
        QdSdkConfig.gProcotolUrl = gProcotolUrl;
    }
}
