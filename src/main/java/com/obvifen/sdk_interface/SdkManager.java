/*
 * Exposes the SDK's entry points (init, login, pay, role upload, floating window, anti-addiction,
 * account switching) through a single shared facade object. Every public method forwards its
 * arguments to the shared QdSdkManager instance and returns nothing itself. The lifecycle methods
 * near the end pass the host activity's lifecycle events and results through to that same
 * instance. The facade keeps no state of its own apart from its singleton reference.
 */
package com.obvifen.sdk_interface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvifen.sdk.QdSdkManager;
import com.obvifen.sdk.core.protocol.IQdInitCallback;
import com.obvifen.sdk.core.protocol.IQdLoginCallback;
import com.obvifen.sdk.core.protocol.IQdLogoutCallback;
import com.obvifen.sdk.core.protocol.IQdPayCallback;
import com.obvifen.sdk.core.protocol.IQdRegisterCallback;
import com.obvifen.sdk.entity.PayInfoBean;
import com.obvifen.sdk.entity.RoleStatisticsInfoBean;

import java.util.Map;

public class SdkManager {
    /**
     * Created lazily by getInstance on its first call; each later call returns this same object.
     */
    private static SdkManager sdkManager;

    /**
     * Protected rather than private, so subclasses can be constructed, though getInstance only
     * ever creates a plain SdkManager.
     */
    protected SdkManager() {
    }

    public static SdkManager getInstance() {
        if (sdkManager == null) {
            sdkManager = new SdkManager();
        }
        return sdkManager;
    }

    /**
     * 初始化SDK，sdkConfig 不会传给 QdSdkManager
     *
     * @param activity
     * @param callback 初始化回调
     */
    public void init(Activity activity, String appId, String appKey, String Channel, String version, String sdkConfig,
                     String gameConfig, String notifyUrl, String userToken, IQdInitCallback callback) {
        // Positional forwarding: because sdkConfig is skipped, gameConfig lands in the slot right
        // after version. Any reordering of these String parameters would pass values into the
        // wrong fields without a compile error.
        QdSdkManager.getInstance().init(activity, appId, appKey, Channel, version, gameConfig, notifyUrl, userToken, callback);
    }

    /**
     * 设置用户的信息
     *
     * @param infoBean
     */
    public void setUserInfo(RoleStatisticsInfoBean infoBean) {
        // Hands the bean over as is; this facade does no null check, so handling of a null bean is
        // left to QdSdkManager.
        QdSdkManager.getInstance().setUserInfo(infoBean);
    }

    /**
     * 初始化插件
     *
     * @param plugins 插件集合
     */
    public void initPlugin(Context context, Map<String, String> plugins) {
        QdSdkManager.getInstance().initPlugin(context, plugins);
    }

    /**
     * 设置用户登录与注销的回调给CP
     *
     * @param iQdLoginCallback
     * @param iQdLogoutCallback
     */
    public void setCallback(IQdLoginCallback iQdLoginCallback, IQdLogoutCallback iQdLogoutCallback) {
        QdSdkManager.getInstance().setCallback(iQdLoginCallback, iQdLogoutCallback);
    }

    /**
     * 增加注册的时候回调给cp
     *
     * @param iQdRegisterCallback
     */
    public void setRegisterCallback(IQdRegisterCallback iQdRegisterCallback) {
        QdSdkManager.getInstance().setRegisterCallback(iQdRegisterCallback);
    }

    /**
     * 调用登录接口
     */
    public void login() {
        QdSdkManager.getInstance().login();
    }

    /**
     * 充值接口，充值完成回调给CP
     *
     * @param info     充值信息bean
     * @param callback 充值回调
     */
    public void pay(PayInfoBean info, IQdPayCallback callback) {
        QdSdkManager.getInstance().pay(info, callback);
    }

    /**
     * 上传角色信息
     *
     * @param type 类型
     * @param info 角色信息bean
     */
    public void uploadRoleInfo(String type, RoleStatisticsInfoBean info) {
        QdSdkManager.getInstance().uploadRoleInfo(type, info);
    }

    /**
     * 注销当前用户
     */
    public void logout() {
        QdSdkManager.getInstance().logout();
    }

    /**
     * 显示悬浮窗
     *
     * @param activity
     */
    public void showFloatWindow(Context activity) {
        // Although named activity, any Context is accepted and passed through unchanged.
        QdSdkManager.getInstance().showFloatWindow(activity);
    }

    /**
     * 隐藏悬浮窗
     */
    public void hideFloatWindow() {
        QdSdkManager.getInstance().hideFloatWindow();
    }

    /**
     * 开始防沉迷
     */
    public void startAntiAddict() {
        QdSdkManager.getInstance().startAntiAddict();
    }

    /**
     * 结束防沉迷
     */
    public void endAntiAddict() {
        QdSdkManager.getInstance().endAntiAddict();
    }

    /**
     * 切换账号
     */
    public void switchUser() {
        QdSdkManager.getInstance().switchUser();
    }

    /**
     * Forwards the activity's creation event; the capitalised name is kept as it stands on
     * QdSdkManager.
     */
    public void Create(Activity activity) {
        QdSdkManager.getInstance().Create(activity);
    }

    public void onDestroy(Activity activity) {
        QdSdkManager.getInstance().onDestroy(activity);
    }

    public void onStop(Activity activity) {
        QdSdkManager.getInstance().onStop(activity);
    }

    public void onResume(Activity activity) {
        QdSdkManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        QdSdkManager.getInstance().onPause(activity);
    }

    public void onRestart(Activity activity) {
        QdSdkManager.getInstance().onRestart(activity);
    }

    /**
     * Unlike the other lifecycle hooks, this one carries only the Intent and no Activity.
     */
    public void onNewIntent(Intent intent) {
        QdSdkManager.getInstance().onNewIntent(intent);
    }

    /**
     * Passes the request code, result code and data through unchanged, so matching them to earlier
     * requests is done inside QdSdkManager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QdSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
