/*
 * A static facade over SharedPreferencesUtils that stores values under fixed keys: on/off flags as
 * the int value of a Status, and other values as plain strings. init must supply a Context first.
 * Until then, setters log an error and drop the value, string getters return the literal
 * "default", and flag getters return the default for their key. Public methods pair a setter and a
 * getter for each key, split into a group of QSdk-prefixed keys and a group of YSdk-prefixed keys.
 */
package com.obvifen.sdk.core.service;

import android.content.Context;

import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.utils.SharedPreferencesUtils;

/**
 * ShardPreference 存取服务
 *
 */
public class SharedPreferencesService {
    private static final String TAG = SharedPreferencesService.class.getName();
    /**
     * Shared by all methods; null until init, and every setter and getter checks it before
     * touching preferences.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Stores status.getValue() rather than the enum, so reads go back through
     * Status.getStatusByValue.
     */
    private static void setStatus(String key, Status status) {
        if (mContext == null) {
            QdJvLog.error(TAG, "SharedPreferencesService 未初始化");
            return;
        }
        int value = status.getValue();
        SharedPreferencesUtils.put(mContext, key, value);
    }

    private static void setString(String key, String value) {
        if (mContext == null) {
            QdJvLog.error(TAG, "SharedPreferencesService 未初始化");
            return;
        }
        SharedPreferencesUtils.put(mContext, key, value);
    }

    private static String getString(String key) {
        if (mContext == null) {
            QdJvLog.error(TAG, "SharedPreferencesService 未初始化");
            // The same literal as the missing-key default below, so callers cannot tell an unset
            // key from an uninitialized service.
            return "default";
        }
        return (String) SharedPreferencesUtils.get(mContext, key, "default");
    }

    /**
     * int 转换为状态的 Boolean 值
     *
     * @param statusValue 值
     * @return 状态Boolean
     */
    private static boolean intToBool(int statusValue) {
        // A null from getStatusByValue maps to false instead of throwing.
        Status status = Status.getStatusByValue(statusValue);
        if (status != null) {
            return status.getBoolValue();
        }
        return false;
    }

    /**
     * 从本地存储中获取指定的状态，并返回Boolean类型值
     *
     * @param key    指定值得key
     * @param defVal 不存在时的默认值
     * @return 返回根据key取出来的值
     */
    private static boolean getStatusBoolValue(String key, int defVal) {
        if (mContext == null) {
            QdJvLog.error(TAG, "SharedPreferencesService 未初始化");
            return intToBool(defVal);
        }
        // defVal serves both when the key is missing and when the service is uninitialized, and it
        // goes through the same int-to-Status mapping.
        return intToBool((int) SharedPreferencesUtils.get(mContext, key, defVal));
    }

    ////////////////////////////////////////////////////////////csdk
    private final static String QSDK_FIRST_IN = "QSdk_FirstInStatus";
    private final static String QSDK_SW_ACCOUNT_STATUS = "QSdk_SwitchAccountStatus";
    private final static String QSDK_FIRST_LOGIN_STATUS = "QSdk_FirstLoginStatus";
    private final static String QSDK_AUTO_LOGIN_STATUS = "QSdk_AutoLoginStatus";
    private final static String QSDK_UNIQUE_ID_STRING = "QSdk_UniqueIdString";

    private final static String YSDK_ACCESS_TOKEN_STRING = "YSdk_AccessToken";
    private final static String YSDK_OPENID_STRING = "YSdk_OpenId";
    private final static String YSDK_PAY_TOKEN_STRING = "YSdk_PayToken";
    private final static String YSDK_PF_KEY_STRING = "YSdk_PfKey";
    /**
     * Key spellings differ in case (YSdk_ and Ysdk_); they are the stored names, so renaming one
     * leaves values already saved under the old name unread.
     */
    private final static String YSDK_PF_STRING = "Ysdk_Pf";
    private final static String YSDK_LOGIN_TYPE_STRING = "Ysdk_LoginType";


    /**
     * 设置第一次启动状态
     * Status status
     */
    public static void setFirstIn(Status status) {
        setStatus(QSDK_FIRST_IN, status);
    }

    /**
     * 获取 YES NO 状态
     */
    public static boolean isFirstIn() {
        // Defaults to YES, so a first launch is reported before anything is stored; the other
        // flags default to NO.
        return getStatusBoolValue(QSDK_FIRST_IN, Status.YES.getValue());
    }

    /**
     * 设置是否切换账号的状态
     */
    public static void setSwitchAccount(Status status) {
        setStatus(QSDK_SW_ACCOUNT_STATUS, status);
    }

    public static boolean isSwitchAccount() {
        return getStatusBoolValue(QSDK_SW_ACCOUNT_STATUS, Status.NO.getValue());

    }

    /**
     * 第一次登陆状态
     */
    public static void setFirstLoginStatus(Status status) {
        setStatus(QSDK_FIRST_LOGIN_STATUS, status);
    }

    /**
     * YES 或者 NO
     */
    public static boolean isFirstLogin() {
        return getStatusBoolValue(QSDK_FIRST_LOGIN_STATUS, Status.NO.getValue());
    }

    /**
     * 设置自动登录状态
     */
    public static void setAutoLoginStatus(Status status) {
        setStatus(QSDK_AUTO_LOGIN_STATUS, status);
    }

    /**
     * 返回自动登录状态
     */
    public static boolean isAutoLogin() {
        return getStatusBoolValue(QSDK_AUTO_LOGIN_STATUS, Status.NO.getValue());
    }

    /**
     * 设置唯一ID string
     */
    public static void setUniqueId(String s) {
        setString(QSDK_UNIQUE_ID_STRING, s);
    }

    /**
     * 返回唯一ID
     */
    public static String getUniqueId() {
        // Returns "default" when no id has been stored yet.
        return getString(QSDK_UNIQUE_ID_STRING);
    }
/////////////////////////////////////////////////////////////ysdk

    /**
     * 设置YSDK返回的 AccessToken
     */

    public static void setYsdkAccessTokenString(String s) {
        setString(YSDK_ACCESS_TOKEN_STRING, s);
    }

    /**
     * 返回YSDK的AccessToken
     */
    public static String getYsdkAccessTokenString() {
        return getString(YSDK_ACCESS_TOKEN_STRING);
    }

    /**
     * 设置YSDK返回的 openId
     */
    public static void setYsdkOpenidString(String s) {
        setString(YSDK_OPENID_STRING, s);
    }


    /**
     * 返回YSDK 的 openId
     */
    public static String getYsdkOpenidString() {
        return getString(YSDK_OPENID_STRING);
    }

    /**
     * 设置YSDK 的 PayToken
     */

    public static void setYsdkPayTokenString(String s) {
        setString(YSDK_PAY_TOKEN_STRING, s);
    }

    /**
     * 返回YSDK PayToken
     */
    public static String getYsdkPayTokenString() {
        return getString(YSDK_PAY_TOKEN_STRING);
    }

    /**
     * 设置  YSDK PfKey
     */
    public static void setYsdkPfKeyString(String s) {
        setString(YSDK_PF_KEY_STRING, s);
    }

    /**
     * 返回YSDK 的  PfKey
     */
    public static String getYsdkPfKeyString() {
        return getString(YSDK_PF_KEY_STRING);
    }

    /**
     * 设置YSDK 的 pf
     */
    public static void setYsdkPfString(String s) {
        setString(YSDK_PF_STRING, s);
    }

    /**
     * 返回YSDK 的 pf
     */
    public static String getYsdkPfString() {
        return getString(YSDK_PF_STRING);
    }

    /**
     * 设置YSDK登录的类型
     */

    public static void setYsdkLoginTypeString(String s) {
        setString(YSDK_LOGIN_TYPE_STRING, s);
    }

    /**
     * 返回YSDK 登录的类型
     */
    public static String getYsdkLoginTypeString() {
        return getString(YSDK_LOGIN_TYPE_STRING);
    }
}
