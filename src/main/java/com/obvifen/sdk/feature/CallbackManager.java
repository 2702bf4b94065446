/*
 * Keeps the game's register, login, logout and pay callbacks in one lazily created instance and
 * turns EventBus events, each delivered on the main thread, into calls on them. Login runs in two
 * steps: onLoginResult turns a LoginCompleteWrap into a stored LoginCallbackBean and tip bean, or
 * reports failure. Only a later successful OnlineReportWrap sets the login state, shows the float
 * window and hands the stored bean to the login callback. The static context set by setContext is
 * shared by getUA and by every handler that shows UI or downloads files, so it must be set before
 * those events arrive.
 */
package com.obvifen.sdk.feature;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.Plugins;
import com.obvifen.sdk.QdSdkManager;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.entity.LoginCallbackBean;
import com.obvifen.sdk.core.protocol.IQdLoginCallback;
import com.obvifen.sdk.core.protocol.IQdLogoutCallback;
import com.obvifen.sdk.core.protocol.IQdPayCallback;
import com.obvifen.sdk.core.protocol.IQdRegisterCallback;
import com.obvifen.sdk.core.protocol.IQdTipDialogCallback;
import com.obvifen.sdk.core.service.SharedPreferencesService;
import com.obvifen.sdk.core.service.Status;
import com.obvifen.sdk.core.utils.FileUtils;
import com.obvifen.sdk.core.utils.LoginSuccessTipDialog;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.TipInfoCallbackBean;
import com.obvifen.sdk.entity.eventbus.CheckFloatwinWrap;
import com.obvifen.sdk.entity.eventbus.CheckMainViewStatusWrap;
import com.obvifen.sdk.entity.eventbus.CheckTipCallbackWrap;
import com.obvifen.sdk.entity.eventbus.LoginCompleteWrap;
import com.obvifen.sdk.entity.eventbus.LoginSuccessWrap;
import com.obvifen.sdk.entity.eventbus.OnlineReportWrap;
import com.obvifen.sdk.entity.eventbus.PayCompleteWrap;
import com.obvifen.sdk.entity.eventbus.PluginReportWrap;
import com.obvifen.sdk.entity.eventbus.RegisterSuccessWrap;
import com.obvifen.sdk.entity.net.AndroidPayChannelBean;
import com.obvifen.sdk.entity.net.CheckTipBean;
import com.obvifen.sdk.entity.net.RegisterBean;
import com.obvifen.sdk.entity.net.UserCenterBean;
import com.obvifen.sdk.feature.floatwindow.FloatWindowService;
import com.obvifen.sdk.net.AndroidPayChannel;
import com.obvifen.sdk.net.RequestHelper;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallbackManager {
    /**
     * Created on the first getInstance call and reused afterwards. Creating it is what subscribes
     * the instance to EventBus.
     */
    private static CallbackManager callbackManager = null;
    /**
     * Static, so every instance and the static getUA share the context most recently passed to
     * setContext.
     */
    private static Context mContext = null;
    private IQdRegisterCallback mRegisterCallback = null;
    private IQdLoginCallback mLoginCallback = null;
    /**
     * Written by onLoginResult on a zero code, read by onlineReportResult, cleared by
     * clearLoginCallbackBean. Its presence alone decides isLogin.
     */
    private LoginCallbackBean mLoginCallbackBean = null;
    private IQdLogoutCallback mLogoutCallback = null;
    /**
     * Tip flag and text from the last successful login result, shown as a toast after login when
     * the user is not authenticated.
     */
    private TipInfoCallbackBean mTipInfoCallbackBean = null;
    private IQdPayCallback mPayCallback = null;

    /**
     * Lazy creation with a plain null check. The constructor registers with EventBus, so no
     * handler below receives events until this has been called once.
     */
    public static CallbackManager getInstance() {
        if (callbackManager == null) {
            callbackManager = new CallbackManager();
        }
        return callbackManager;
    }

    /**
     * The isRegistered check keeps a second registration of the same object from happening, since
     * EventBus rejects duplicate registration of a subscriber.
     */
    private CallbackManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setRegisterCallback(IQdRegisterCallback mRegisterCallback) {
        this.mRegisterCallback = mRegisterCallback;
    }

    public void setLoginCallback(IQdLoginCallback mLoginCallback) {
        this.mLoginCallback = mLoginCallback;
    }

    public IQdLoginCallback getmLoginCallback() {
        return mLoginCallback;
    }

    public void setmLogoutCallback(IQdLogoutCallback logoutCallback) {
        this.mLogoutCallback = logoutCallback;
    }

    public IQdLogoutCallback getmLogoutCallback() {
        return mLogoutCallback;
    }

    public void setPayCallback(IQdPayCallback mPayCallback) {
        this.mPayCallback = mPayCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPluginReport(PluginReportWrap pluginReportWrap) {
        if (pluginReportWrap.getReportType() == PluginReportWrap.Type.REGISTER) {
            Map map = pluginReportWrap.getParams();
            Log.e("wutest", "register report->params: " + map);
            Plugins.getInstance().getPlugin().register(map);
        } else if (pluginReportWrap.getReportType() == PluginReportWrap.Type.LOGIN) {
            Map map = pluginReportWrap.getParams();
            Log.e("wutest", "login report->params: " + map);
            Plugins.getInstance().getPlugin().login(map);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterSuccess(RegisterSuccessWrap registerSuccessWrap) {
        String uid = registerSuccessWrap.getUid();
        if (mRegisterCallback != null) {
            mRegisterCallback.success(uid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResult(LoginCompleteWrap loginCompleteWrap) {
        if (loginCompleteWrap.getUserCenterBean() instanceof UserCenterBean) {
            UserCenterBean userCenterBean = (UserCenterBean) loginCompleteWrap.getUserCenterBean();
            if (userCenterBean.getCode() != 0) {
                mLoginCallback.fail(userCenterBean.getMessage().getMsg());
            } else {
                // The time value is turned into a string by appending "", so a time of 1700
                // becomes "1700".
                mLoginCallbackBean = new LoginCallbackBean(
                        userCenterBean.getMessage().getUid(),
                        userCenterBean.getMessage().getPlat_user_name(),
                        userCenterBean.getMessage().getTicket(), userCenterBean.getMessage().getTime() + "",
                        userCenterBean.getMessage().getfloatwin_tip_switch(),
                        userCenterBean.getMessage().getfloatwin_tip_url()
                        );
                mTipInfoCallbackBean = new TipInfoCallbackBean(userCenterBean.getMessage().getAlter_tip(),
                        userCenterBean.getMessage().getTip_info());
            }
        } else if (loginCompleteWrap.getUserCenterBean() instanceof RegisterBean) {
            RegisterBean registerBean = (RegisterBean) loginCompleteWrap.getUserCenterBean();
            if (registerBean.getCode() != 0) {
                mLoginCallback.fail(registerBean.getMessage().getMsg_cn());
            } else {
                mLoginCallbackBean = new LoginCallbackBean(
                        registerBean.getMessage().getUid(),
                        registerBean.getMessage().getPlat_user_name(),
                        registerBean.getMessage().getTicket(), registerBean.getMessage().getTime() + "",
                        registerBean.getMessage().getfloatwin_tip_switch(),
                        registerBean.getMessage().getfloatwin_tip_url()
                        );
                mTipInfoCallbackBean = new TipInfoCallbackBean(registerBean.getMessage().getAlter_tip(),
                        registerBean.getMessage().getTip_info());
            }
        }
    }

    /**
     * Joins entries as key=value pairs separated by '&' and drops the trailing '&'; for example,
     * {a=1, b=2} yields "a=1&b=2", in the map's iteration order. Entries with a null key or value
     * are logged and left out, keys and values are not URL-encoded, and an empty map or any
     * exception yields "".
     */
    private String getMapToUrlR(Map<String, String> map) {
        String paramStr = "";
        try {
            StringBuffer param = new StringBuffer();
            for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getValue() != null && entry.getKey() != null) {
                    param.append(entry.getKey().toString())
                            .append("=")
                            .append(entry.getValue().toString())
                            .append("&");
                } else {
                    Logger.e("tag", "elenment is null");
                }
            }
            if (param.length() > 0) {
                param = param.deleteCharAt(param.length() - 1);
            }
            paramStr = param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramStr;
    }


    /**
     * Reads the static context, so setContext must have run first. On API 17 and later it asks
     * WebSettings for the default user agent. Older versions build a throwaway WebView, which
     * Android only allows on the main thread.
     */
    public static String getUA() {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userAgent = WebSettings.getDefaultUserAgent(mContext);
        } else {
            userAgent = new WebView(mContext).getSettings().getUserAgentString();
        }
        return userAgent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineReportResult(OnlineReportWrap onlineReportWrap) {
        Logger.d("onlineReportResult " + onlineReportWrap.getCode() + " " + onlineReportWrap.getMsg());
        int code = onlineReportWrap.getCode();
        String msg = onlineReportWrap.getMsg();
        if (code == 0) {
            if (!UserConfig.getInstance().isLoginState()) {
                UserConfig.getInstance().setLoginState(true);
                // The login state has already been set to true at this point. A missing bean
                // therefore leaves the user marked as logged in without any success callback.
                if (mLoginCallbackBean != null) {
                    QdSdkManager.getInstance().showFloatWindow(mContext);
                    FloatWindowService.isFloatServiceRun(mContext);

                    Log.e("mLoginCallbackBean","mLoginCallbackBean uid="+mLoginCallbackBean.getUid());
                    Log.e("mLoginCallbackBean","getfloatwin_tips_switch="+mLoginCallbackBean.getfloatwin_tip_url());
                    // Only a switch value of exactly 1 opens the web dialog at the bean's URL; any
                    // other value skips it.
                    if (mLoginCallbackBean.getfloatwin_tip_switch() == 1){
                        Log.e("mLoginCallbackBean","open WebusWebView=");
                        WebusWebView webusWebView =new WebusWebView(mContext, mLoginCallbackBean.getfloatwin_tip_url(), ResUtil.getStyleId(mContext, "webus_webview_Dialog"));
                        webusWebView.show();
                    }

                    // Greets the current account by user name ("login succeeded") and passes
                    // switchAccountCallback, so the toast layout can start an account switch.
                    // getCurrentAccount must return an account here.
                    ToastUtils.showWithLayout(mContext,UserConfig.getInstance().getCurrentAccount().user_name+", 登录成功 ~ ",switchAccountCallback) ;

                    // The game hears of the login only after the float window, optional web dialog
                    // and greeting have been started.
                    mLoginCallback.success(mLoginCallbackBean);

                    // The tip toast appears only when all of these hold: tip data exists, the user
                    // is not authenticated, the tip flag is 1 and the tip text is non-empty.
                    if (mTipInfoCallbackBean != null && !UserConfig.getInstance().isAuth()
                            && mTipInfoCallbackBean.getHasTip() == 1
                            && !mTipInfoCallbackBean.getTipInfo().equals("")) {
                        ToastUtils.show(mTipInfoCallbackBean.getTipInfo());
                    }
                    // Clears the switch-account flag and then requests the pay channel list for
                    // the newly logged-in user.
                    SharedPreferencesService.setSwitchAccount(Status.NO);
                        RequestUtils.sendRequest(new AndroidPayChannel(), AndroidPayChannelBean.class);
                    } else {
                        Logger.e("LoginCallbackBean 为null,不进行登录成功的回调");
                    }
                }
            } else {
                if (!UserConfig.getInstance().isLoginState()) {
                    QdSdkManager.getInstance().setLogoutState();
                    QdSdkManager.getInstance().setIsShowExitDialog(msg, true);
                    QdSdkManager.getInstance().login();
                } else {
                    QdSdkManager.getInstance().logout(msg);
                }

            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLoginSuccess (LoginSuccessWrap loginSuccessWrap){
            RequestHelper.onlineReportStatistics("login");
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCheckFloatWinCallback (CheckFloatwinWrap checkFloatwinWrap){
            if (QdSdkConfig.getgFloatWindowImgSwitch() == 1) {
                String floaturl = QdSdkConfig.getgFloatWindowUrl();
                if (floaturl != null) {
                    String path = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
                    FileUtils.createDownloadTask(mContext, floaturl, path, "splash_replace.png").start();
                    String downName = path + File.separator + "splash_replace.png";
                    Log.e("wutest", "download name: " + downName);
                    QdSdkConfig.setgFloatWindowReplaceImgPath(downName);
                }
            }
            if (QdSdkConfig.getgFloatImgSwitch() == 1) {
                String floatImgurl = QdSdkConfig.getgFloatImgPath();
                if (floatImgurl != null) {
                    String path = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
                    FileUtils.createDownloadTask(mContext, floatImgurl, path, "float_replace.png").start();
                    String downName = path + File.separator + "float_replace.png";
                    Log.e("wutest", "download name: " + downName);
                    QdSdkConfig.setgFloatReplaceImgPath(downName);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPayResult (PayCompleteWrap payCompleteWrap){
            Log.e("wutest", "onPayResult");
            switch (payCompleteWrap.getCode()) {
                case 9000:
                case 8000:
                    mPayCallback.success();
                    break;

                case 4000:
                    mPayCallback.fail("支付失败");
                    break;
                case 6002:
                    mPayCallback.fail("网络连接出错");
                    break;
                case 5000:
                    mPayCallback.fail("重复请求");
                    break;

                case 6001:
                    mPayCallback.fail("支付取消");
                    break;

                default:
                    mPayCallback.fail("未知错误 code = " + payCompleteWrap.getCode());
                    break;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void doLoginAction (CheckTipCallbackWrap checkTipCallbackWrap){
            CheckTipBean checkTipCallbackBean = (CheckTipBean) checkTipCallbackWrap.getTipBean();
            if (checkTipCallbackBean.getCode() == 0) {
                String appellation = checkTipCallbackBean.getData().getAppellation();
                String content = checkTipCallbackBean.getData().getContent();
                TipDialog.showMsg(mContext, appellation, content, new IQdTipDialogCallback() {
                    @Override
                    public void dialogFinish() {
                        QdSdkManager.getInstance().showLogin();
                    }
                });
            } else {
                QdSdkManager.getInstance().showLogin();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCheckMainViewStatusCallback (CheckMainViewStatusWrap checkMainViewStatusWrap){
            if (MainViewConfig.isIsShowAgeTipLogo()) {
                if (!TextUtils.isEmpty(checkMainViewStatusWrap.getAgeTipLogoUrl())) {
                    String path = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
                    FileUtils.createDownloadTask(mContext, checkMainViewStatusWrap.getAgeTipLogoUrl(),
                            path, "age_logo.png").start();
                    MainViewConfig.setAgeTipLogoUrl(path + File.separator + "age_logo.png");
                }
            }

        }


        /**
         * Clearing this makes isLogin false and makes the next successful online report skip the
         * success callback.
         */
        public void clearLoginCallbackBean () {
            mLoginCallbackBean = null;
        }

        /**
         * True from the moment onLoginResult stores a bean on a zero code, which is before the
         * online report confirms the login. It does not consult UserConfig's login state.
         */
        public boolean isLogin () {
            return mLoginCallbackBean != null;
        }

    /**
     * Given to the login-success toast so that the user can switch accounts from it, which hands
     * off to QdSdkManager.switchUser.
     */
    private LoginSuccessTipDialog.ISwitchAccountCallback  switchAccountCallback = new LoginSuccessTipDialog.ISwitchAccountCallback() {
        @Override
        public void switchAccount()
        {
            QdSdkManager.getInstance().switchUser();

        }
    };
    }
