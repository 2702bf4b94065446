/*
 * Builds the parameter maps for the SDK's server calls and passes each one to
 * RequestUtils.sendRequest, together with a request object and the bean class its reply is parsed
 * into. Every public method is static. Each one gathers values from its arguments and from shared
 * static state (UserConfig, InfoConfig, QdSdkConfig, RedConfig, UserInfoConfig), puts them into a
 * HashMap, attaches the map with addExtraParams and sends it. Several flows depend on earlier
 * calls having left state behind, such as a current account in UserConfig, reset-password data, or
 * a loaded red envelope bean. checkDomain is the one method that starts its own thread instead of
 * going through sendRequest.
 */
package com.obvifen.sdk.net;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.RedConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.config.UserInfoConfig;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.protocol.IResonpseCallback;
import com.obvifen.sdk.core.utils.Md5Utils;
import com.obvifen.sdk.core.utils.NetworkUtils;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.PayInfoBean;
import com.obvifen.sdk.entity.RoleStatisticsInfoBean;
import com.obvifen.sdk.entity.net.AuthenticateBean;
import com.obvifen.sdk.entity.net.ChargeAuthenticateBean;
import com.obvifen.sdk.entity.net.ChargeBean;
import com.obvifen.sdk.entity.net.CheckDeviceBean;
import com.obvifen.sdk.entity.net.CheckFloatwinGameBean;
import com.obvifen.sdk.entity.net.CheckFloatwinStatusBean;
import com.obvifen.sdk.entity.net.CheckListRedRainApiBean;
import com.obvifen.sdk.entity.net.CheckRedRainApiBean;
import com.obvifen.sdk.entity.net.CheckTipBean;
import com.obvifen.sdk.entity.net.CouponBean;
import com.obvifen.sdk.entity.net.EmptyBean;
import com.obvifen.sdk.entity.net.JiYanGetPhoneBean;
import com.obvifen.sdk.entity.net.JoinRedRainAPIBean;
import com.obvifen.sdk.entity.net.MainViewStatusBean;
import com.obvifen.sdk.entity.net.OnlineReportBean;
import com.obvifen.sdk.entity.net.PhoneApiBean;
import com.obvifen.sdk.entity.net.RedEnvelopeApiBean;
import com.obvifen.sdk.entity.net.StatisRoleBean;
import com.obvifen.sdk.entity.net.StatisticsBean;
import com.obvifen.sdk.entity.net.UserCenterBean;
import com.obvifen.sdk.entity.net.UserRegisterBean;
import com.obvifen.sdk.feature.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求的类，提供外部调用
 *
 */
public class RequestHelper {

    /**
     * 初始化一些必要的接口请求
     */
    public static void doInitStatusRequest() {
        //激活广告跟踪
        adsActivate();
        //检查服务器获取"大厅"悬浮球使能状态
        checkFloatWindowSwitch();
        //设备检查是否提交渠道游戏
        RequestUtils.sendRequest(new CheckDevice(), CheckDeviceBean.class);
        //获取大厅界面状态（包含用户中心，用户福利中心，公告内容，礼包领取状态等）
        RequestUtils.sendRequest(new CheckMainViewStatus(), MainViewStatusBean.class);
    }

    /**
     * 激活广告商 上报
     *
     */
    public static void adsActivate() {
        // No extra map is attached, so only what AdsActivate supplies itself is sent, with
        // EmptyBean as the reply type.
        RequestUtils.sendRequest(new AdsActivate(), EmptyBean.class);
    }

    /**
     * 用户登录
     *
     * @param sdkAccount sdk客户端sdkAccount的封装类,包含了用户信息
     */
    public static void login(SdkAccount sdkAccount) {

        // 这里拼接参数构造请求体，放入UserCenter类进行并发请求
        Map<String, String> extraParams = new HashMap<>();
        // The map is filled on both sides of setCurrentAccount, so this account is already current
        // in UserConfig before the request is built and sent.
        extraParams.put("plat_user_name", sdkAccount.user_name);
        // 登陆操作的前一步，在缓存列表中设置当前帐号
        UserConfig.getInstance().setCurrentAccount(sdkAccount);

        // The stored digest is sent as is; login does no hashing, so user_password_md5 must
        // already hold the MD5 value.
        extraParams.put("password", sdkAccount.user_password_md5);
        extraParams.put("ac", "login");
        // 构建广告跟踪的UA信息
        extraParams.put("ad_ua", CallbackManager.getUA());

        UserCenter userCenter = new UserCenter();
        // Only the key names are logged, so the password digest does not reach this log line.
        Logger.e("map=" + extraParams.keySet().toString());
        userCenter.addExtraParams(extraParams);

        // The same UserCenter request serves both login and register; the two are told apart only
        // by the ac value in the map.
        RequestUtils.sendRequest(userCenter, UserCenterBean.class);

    }

    /**
     * Registers a name and password pair. The server receives the MD5 digest of the password,
     * while the SdkAccount made current below keeps the raw text.
     */
    public static void accountRegister(String userName, String password) {
        // 创建参数map，用于存放参数
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("oaid", InfoConfig.OAID);
        extraParams.put("plat_user_name", userName);
        extraParams.put("password", Md5Utils.md5Digest(password));
        extraParams.put("ac", "register");
        // 构建广告跟踪的UA信息
        extraParams.put("ad_ua", CallbackManager.getUA());
        // oaid and reg_mac are read from InfoConfig's static fields at call time. If they are
        // still unset, their current values, null included, go into the HashMap as they are.
        extraParams.put("reg_mac", InfoConfig.macAddress);

        // Built from the raw password, not the digest put into the map above; it becomes the
        // current account before the request goes out.
        SdkAccount sdkAccount = new SdkAccount("", userName, password, 1);
        //登陆操作的前一步，在缓存列表中设置当前帐号
        UserConfig.getInstance().setCurrentAccount(sdkAccount);

        UserCenter userCenter = new UserCenter();
        userCenter.addExtraParams(extraParams);

        RequestUtils.sendRequest(userCenter, UserCenterBean.class);

    }

    /**
     * 说明：发送手机验证码的类（带注册）
     */
    public static void sendVerificationCodeWithRegister(String cellphone, String action,
            String ac) {

        // action and ac are passed through unchecked, so the caller decides which code type is
        // requested; reg_mac and reg_game_id tie the request to this device and game.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("phone", cellphone);
        extraParams.put("action", action);
        extraParams.put("ac", ac);
        extraParams.put("reg_mac", InfoConfig.macAddress);
        extraParams.put("reg_game_id", QdSdkConfig.getgGameId());


        // Each call makes a new PhoneApi, so no parameters carry over from an earlier phone
        // request.
        PhoneApi phoneApi = new PhoneApi();
        phoneApi.addExtraParams(extraParams);

        RequestUtils.sendRequest(phoneApi, PhoneApiBean.class);
    }

    /**
     * 备注：获取手机注册验证码
     */
    public static void sendVerificationCodeWithRegisterWithPhone(String account, String password,
            String phone) {
        // Unlike the PhoneApi code methods, this goes through UserRegister and names its operation
        // with request_ac; code_type is fixed at "2", and the plain password is hashed here.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("request_ac", "get_register_code");
        extraParams.put("plat_user_name", account);
        extraParams.put("password", Md5Utils.md5Digest(password));
        extraParams.put("action", "phone_register");
        extraParams.put("code_type", "2");
        extraParams.put("cellphone", phone);

        UserRegister request = new UserRegister();
        request.addExtraParams(extraParams);
        RequestUtils.sendRequest(request, UserRegisterBean.class);

    }

    /**
     * 通过手机号进行注册账号
     */
    public static void accountRegisterWithPhone(String account, String password, String phone,
            String vCode) {
        // Second step after sendVerificationCodeWithRegisterWithPhone: the same UserRegister
        // request with request_ac switched to user_register, and the received code sent as code.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("request_ac", "user_register");
        extraParams.put("plat_user_name", account);
        extraParams.put("password", Md5Utils.md5Digest(password));
        extraParams.put("cellphone", phone);
        extraParams.put("code", vCode);
        extraParams.put("oaid", InfoConfig.OAID);

        UserRegister userRegister = new UserRegister();
        userRegister.addExtraParams(extraParams);

        RequestUtils.sendRequest(userRegister, UserRegisterBean.class);

    }

    /**
     * 说明：发送手机验证码的类(带找回密码)
     */
    public static void sendVerificationCodeWithFindPassword(String cellphone, String action,
            String ac) {

        // The recovery code request identifies the device by androidid and deviceid rather than
        // reg_mac.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("game_id", QdSdkConfig.getgGameId());
        extraParams.put("phone", cellphone);
        extraParams.put("action", action);
        extraParams.put("ac", ac);

        extraParams.put("androidid", InfoConfig.androidId);
        extraParams.put("deviceid", InfoConfig.deviceId);


        PhoneApi phoneApi = new PhoneApi();
        phoneApi.addExtraParams(extraParams);
        // 发送请求
        RequestUtils.sendRequest(phoneApi, PhoneApiBean.class);
    }

    /**
     * 说明：发送手机验证码的类(带找回密码第一步)
     */
    public static void findPassword(String phone, String ac, String code) {
        // resetPassword takes neither phone nor code as arguments and reads them from UserConfig
        // instead, so they have to be stored there between this call and that one.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("game_id", QdSdkConfig.getgGameId());
        extraParams.put("phone", phone);
        extraParams.put("ac", ac);
        extraParams.put("code", code);

        extraParams.put("androidid", InfoConfig.androidId);
        extraParams.put("deviceid", InfoConfig.deviceId);


        // A fresh PhoneApi is used here too; the ac value passed in selects the server-side step.
        PhoneApi api = new PhoneApi();

        api.addExtraParams(extraParams);

        // 发送到接口
        RequestUtils.sendRequest(api, PhoneApiBean.class);
    }

    /**
     * 重置密码
     */
    public static void resetPassword(String ac, String password) {
        // Phone, code and account all come from UserConfig getters; only the new password is
        // passed in, and it is hashed before sending.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("game_id", QdSdkConfig.getgGameId());
        extraParams.put("phone", UserConfig.getInstance().getmResetPasswordPhone());
        extraParams.put("ac", ac);
        extraParams.put("code", UserConfig.getInstance().getmResetPasswordVCode());
        extraParams.put("plat_user_name", UserConfig.getInstance().getmResetPasswordAccount());
        extraParams.put("password", Md5Utils.md5Digest(password));

        PhoneApi api = new PhoneApi();
        api.addExtraParams(extraParams);

        RequestUtils.sendRequest(api, PhoneApiBean.class);
    }

    /**
     * 一键注册
     */
    public static void quickRegister(String phone, String ac, String vCode, String password) {
        // Registration from phone and code alone. The plain password is hashed here, and no
        // plat_user_name is put into the map.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("phone", phone);
        extraParams.put("ac", ac);
        extraParams.put("code", vCode);
        extraParams.put("password", Md5Utils.md5Digest(password));
        extraParams.put("reg_mac", InfoConfig.macAddress);
        extraParams.put("reg_game_id", QdSdkConfig.getgGameId());


        PhoneApi phoneApi = new PhoneApi();
        phoneApi.addExtraParams(extraParams);

        RequestUtils.sendRequest(phoneApi, PhoneApiBean.class);

    }

    /**
     * 说明：发送手机验证码的类(带绑定手机号)
     */
    public static void sendVerificationCodeWithBindPhone(String cellphone, String ac,
            String action) {
        // Name and password are not taken from the arguments but chosen from UserConfig state
        // below.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("phone", cellphone);
        extraParams.put("ac", ac);
        extraParams.put("action", action);

        // The password is picked in three tiers: a valid stored one-key MD5 digest first, else the
        // stored one-key plain password hashed here, else the current account's digest. For
        // example, with only a plain one-key password "abc" set, the second branch sends
        // md5Digest("abc").
        if (StringUtils.isStringValid(UserConfig.getInstance().getmOneKeyRegisterMd5Password())) {
            extraParams.put("password", UserConfig.getInstance().getmOneKeyRegisterMd5Password());
        }else if(StringUtils.isStringValid(UserConfig.getInstance().getmOneKeyRegisterPassword())){
            extraParams.put("password", Md5Utils.md5Digest(UserConfig.getInstance().getmOneKeyRegisterPassword()));
        } else {
            // Reached only when neither one-key value is valid, so getCurrentAccount() must then
            // return an account or this dereference throws.
            extraParams.put("password", UserConfig.getInstance().getCurrentAccount().user_password_md5);
        }
        extraParams.put("reg_mac", InfoConfig.macAddress);
        extraParams.put("reg_game_id", QdSdkConfig.getgGameId());
        extraParams.put("phone", cellphone);
        extraParams.put("game_id", QdSdkConfig.getgGameId());
        String plat_user_name;
        // The name uses the same kind of fallback: the one-key user name if valid, otherwise the
        // current account's name, which again needs a current account.
        if (StringUtils.isStringValid(UserConfig.getInstance().getmOneKeyRegisterUsername())) {
            plat_user_name = UserConfig.getInstance().getmOneKeyRegisterUsername();
        } else {
            plat_user_name = UserConfig.getInstance().getCurrentAccount().user_name;
        }
        extraParams.put("plat_user_name", plat_user_name);

        PhoneApi phoneApi = new PhoneApi();
        phoneApi.addExtraParams(extraParams);
        // 发送请求
        RequestUtils.sendRequest(phoneApi, PhoneApiBean.class);
    }

    /**
     * 一键注册 绑定手机号
     */
    public static void bindPhone(String cellphone, String ac, String action, String vCode) {
        // Unlike sendVerificationCodeWithBindPhone, this takes name and password only from the
        // current account and ignores any one-key values in UserConfig.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("phone", cellphone);
        extraParams.put("ac", ac);
        extraParams.put("action", action);
        extraParams.put("code", vCode);

        // getCurrentAccount() must return an account here, since both its name and its digest are
        // read.
        SdkAccount account = UserConfig.getInstance().getCurrentAccount();
        extraParams.put("password", account.user_password_md5);
        extraParams.put("reg_mac", InfoConfig.macAddress);
        extraParams.put("reg_game_id", QdSdkConfig.getgGameId());
        extraParams.put("phone", cellphone);
        extraParams.put("game_id", QdSdkConfig.getgGameId());
        extraParams.put("plat_user_name", account.user_name);
        PhoneApi api = new PhoneApi();
        api.addExtraParams(extraParams);
        // 发送请求
        RequestUtils.sendRequest(api, PhoneApiBean.class);
    }


    /**
     * 上报统计
     */
    public static void sendStatistics(String process, String status, String remark) {
        // The three values are sent as given; a null passes straight into the map, because HashMap
        // accepts null values.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("process", process);
        extraParams.put("status", status);
        extraParams.put("remark", remark);
        Statistics statistics = new Statistics();
        statistics.addExtraParams(extraParams);
        RequestUtils.sendRequest(statistics, StatisticsBean.class);
    }


    /**
     * 充值验证
     */
    public static void payChargeAuthenticate(PayInfoBean payInfoBean) {
        int money = payInfoBean.getMoney();
        Map<String, String> extraParams = new HashMap<>();
        // Converts whole units to hundredths before sending: money 6 becomes "600". The product is
        // int arithmetic, so money must stay at or below 21474836 to avoid wrapping.
        extraParams.put("money", String.valueOf(money * 100));

        //把广告UA透传给SDK，由SDK透传给后台处理。
        extraParams.put("ad_ua", CallbackManager.getUA());
        ChargeAuthenticate chargeAuthenticate = new ChargeAuthenticate();
        chargeAuthenticate.addExtraParams(extraParams);
        RequestUtils.sendRequest(chargeAuthenticate, ChargeAuthenticateBean.class);

    }

    /**
     * 查找是否已经注册实名
     */
    public static void checkRealNameAuth(String realname, String idcard, SdkAccount account) {
        Map<String, String> extraParams = new HashMap<>();
        // source is whatever real-name type UserConfig holds at call time; account must be
        // non-null because its name and digest are read.
        extraParams.put("source", UserConfig.getInstance().getmRealNameType());
        extraParams.put("real_name", realname);
        extraParams.put("idcard", idcard);
        extraParams.put("ac", "check_idcard");

        extraParams.put("plat_user_name", account.user_name);
        extraParams.put("password", account.user_password_md5);

        // checkRealNameAuth and realNameAuth share this Authenticate request and differ only in ac
        // and in where the credentials come from.
        Authenticate authenticate = new Authenticate();
        authenticate.addExtraParams(extraParams);
        RequestUtils.sendRequest(authenticate, AuthenticateBean.class);


    }

    /**
     * 防沉迷：填写实名信息
     *
     */
    public static void realNameAuth(String realname, String idcard,
            String plat_user_name,
            String password) {

        // ac is set to authenticate. The password argument is sent without hashing, so the form
        // the caller passes is exactly what the server receives.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("source", UserConfig.getInstance().getmRealNameType());
        extraParams.put("real_name", realname);
        extraParams.put("idcard", idcard);
        extraParams.put("ac", "authenticate");
        extraParams.put("plat_user_name", plat_user_name);
        extraParams.put("password", password);

        Authenticate authenticate = new Authenticate();
        authenticate.addExtraParams(extraParams);
        RequestUtils.sendRequest(authenticate, AuthenticateBean.class);
    }

    /**
     * 请求服务器，获取渠道的充值登记单
     */
    public static void acquirePayOrder(String ac, int money,
            String itemDesc,
            String ext,
            String coupon_id,
            String role_id,
            String qd_server_id) {
        // Builds a charge order request. money is scaled by 100 as in payChargeAuthenticate, for
        // example 30 becomes "3000", and coupon_id, role_id and server_id go in even when null.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("ac", ac);
        extraParams.put("ad_ua", CallbackManager.getUA());
        extraParams.put("coupon_id", coupon_id);
        extraParams.put("money", String.valueOf(money * 100));

        extraParams.put("item_desc", itemDesc);
        extraParams.put("ext", ext);
        extraParams.put("role_id", role_id);
        extraParams.put("server_id", qd_server_id);

        Log.d("zzh007", extraParams.toString());
        Charge charge = new Charge();
        charge.addExtraParams(extraParams);
        RequestUtils.sendRequest(charge, ChargeBean.class);

    }

    /**
     * 请求服务器，获取渠道的充值登记单（卡密渠道）
     */
    public static void acquirePayOrderWithPrepaidPay(String ac, int money,
            String item_desc,
            String ext,
            String cardMoney,
            String sn,
            String cardPwd, String card_type) {
        // Card-payment variant of acquirePayOrder: the same Charge request and the same 100x money
        // scaling, but no ad_ua, coupon or role fields. Card amount, serial, password and type are
        // sent instead, and cardMoney is passed through unscaled.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("ac", ac);
        extraParams.put("money", String.valueOf(money * 100));
        extraParams.put("item_desc", item_desc);
        extraParams.put("ext", ext);
        extraParams.put("cardMoney", cardMoney);
        extraParams.put("sn", sn);
        extraParams.put("card_pwd", cardPwd);
        extraParams.put("card_type", card_type);

        Charge charge = new Charge();
        charge.addExtraParams(extraParams);
        RequestUtils.sendRequest(charge, ChargeBean.class);
    }

    /**
     * 获得最近玩过的游戏，用于在悬浮按钮中显示
     */
    public static void acquireGameDownloadList(String gameId, String downloadState) {
        // The game id is sent under id and the caller's download state under state.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("state", downloadState);
        extraParams.put("id", gameId);
        CheckFloatwinGame checkFloatWinGame = new CheckFloatwinGame();
        checkFloatWinGame.addExtraParams(extraParams);
        RequestUtils.sendRequest(checkFloatWinGame, CheckFloatwinGameBean.class);

    }

    /**
     * 说明：获得Tips内容
     */
    public static void checkTips() {
        // No extra parameters are attached; the reply is parsed into CheckTipBean.
        CheckTips checkTips = new CheckTips();
        RequestUtils.sendRequest(checkTips, CheckTipBean.class);
    }

    //----------------------------------------------------------------------------------------
// 获得优惠券列表
//----------------------------------------------------------------------------------------
    public static void getCouponList(PayInfoBean info) {
        // Needs a current account in UserConfig; the uid is read from a separate UserConfig field.
        String account = UserConfig.getInstance().getCurrentAccount().user_name;
        String uid = UserConfig.getInstance().getmUid();
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("ac", "get_coupon");
        extraParams.put("plat_user_name", account);
        extraParams.put("uid", uid);

        // money is sent unscaled here, unlike the payment methods that multiply by 100: a
        // getMoney() of 6 is sent as "6".
        extraParams.put("money", String.valueOf(info.getMoney()));
        CouponApi api = new CouponApi();
        api.addExtraParams(extraParams);
        RequestUtils.sendRequest(api, CouponBean.class);
    }

    /**
     * "提交"角色信息 "创建"角色信息 "升级"角色信息 "充值"角色信息
     */
    public static void uploadRoleStatistics(String ac, RoleStatisticsInfoBean bean) {

        // ac selects which role event is reported; the server and role fields are sent for every
        // event.
        Map<String, String> params = new HashMap<>();
        //创建方式 提交方式 升级方式 充值方式
        params.put("ac", ac);
        params.put("severId", bean.getServerId());
        params.put("severName", bean.getServerName());
        params.put("roleId", bean.getRoleId());
        params.put("roleName", bean.getRoleName());
        params.put("roleLevel", bean.getRoleLevel());

        // ac must be non-null. Only a user_pay event adds the current time in milliseconds since
        // the epoch, as a decimal string, and the pay count.
        if (ac.equals("user_pay")) {
            long currentTime = System.currentTimeMillis();
            params.put("time", currentTime+"");
            params.put("count", bean.getPayCount());
        }
        StatisRole statisRole = new StatisRole();
        statisRole.addExtraParams(params);

        RequestUtils.sendRequest(statisRole, StatisRoleBean.class);

    }

    /**
     * Asks for the floating window switch state; doInitStatusRequest also calls this during
     * initialisation.
     */
    public static void checkFloatWindowSwitch() {
        CheckFloatwinStatus checkFloatwinStatus = new CheckFloatwinStatus();
        RequestUtils.sendRequest(checkFloatwinStatus, CheckFloatwinStatusBean.class);
    }

    //检查域名是否可用，不可用就切换到备用域名
    public static void checkDomain() {
        // The availability check runs on a new thread because Android disallows network access on
        // the main thread, so this method returns before the check finishes.
        Thread checkDomainThread = new Thread() {
            @Override
            public void run() {
                // Only switches to the backup domain. This method never sets the flag back, so
                // once set it stays set as far as this code goes.
                if (!NetworkUtils.isDomainAvailable(HttpConfig.CONSTANT_DOMAIN)) {
                    HttpConfig.getInstance().setBackupDomain(true);
                }
            }
        };
        checkDomainThread.start();
    }

    public static void onlineReportStatistics(String status) {
        Map<String, String> extraParams = new HashMap<>();
        // status is sent unchanged as report_type.
        extraParams.put("report_type", status);
        OnlineReport onlineReport = new OnlineReport();
        onlineReport.addExtraParams(extraParams);
        RequestUtils.sendRequest(onlineReport, OnlineReportBean.class);
    }

    public static void getRedRainConf(IResonpseCallback callback) {

        // Needs a current account. setListener is called before sendRequest, so the callback is
        // attached before the request goes out.
        String account = UserConfig.getInstance().getCurrentAccount().user_name;
        RedEnvelopeApi redEnvelopeApi = new RedEnvelopeApi();
        Map<String, String> params = new HashMap<>();
        params.put("ac", "get_config");
        params.put("plat_user_name", account);
        redEnvelopeApi.addExtraParams(params);
        redEnvelopeApi.setListener(callback);
        RequestUtils.sendRequest(redEnvelopeApi, RedEnvelopeApiBean.class);
    }

    //参与新规则红包雨     未领取状态，需要创角信息
    public static void joinRedRain(IResonpseCallback callback) {

        // Needs both a current account and a red envelope bean in RedConfig, since both are
        // dereferenced; the activity id is turned into text with String.valueOf.
        String account = UserConfig.getInstance().getCurrentAccount().user_name;
        String activity_id = String.valueOf(
                RedConfig.getInstance().getRedEnvelopeBean().getActivity_id());
        // Role fields are read from UserInfoConfig's static fields, so role data has to be stored
        // there first, or their current values, null included, are sent.
        String server_id = UserInfoConfig.serverId;
        String server_name = UserInfoConfig.serverName;
        String role_id = UserInfoConfig.roleId;
        String role_name = UserInfoConfig.roleName;

        RedEnvelopeApi_JoinRedRain joinRedRain = new RedEnvelopeApi_JoinRedRain();
        Map<String, String> params = new HashMap<>();
        params.put("ac", "rain_activity_join");
        params.put("plat_user_name", account);
        params.put("activity_id", activity_id);
        params.put("server_id", server_id);
        params.put("server_name", server_name);
        params.put("role_id", role_id);
        params.put("role_name", role_name);
        joinRedRain.addExtraParams(params);
        joinRedRain.setListener(callback);
        RequestUtils.sendRequest(joinRedRain, JoinRedRainAPIBean.class);
    }

    //查询用户红包雨获得金额
    public static void checkRedRain(IResonpseCallback callback) {

        String account = UserConfig.getInstance().getCurrentAccount().user_name;
        String activity_id = String.valueOf(
                RedConfig.getInstance().getRedEnvelopeBean().getActivity_id());
        String server_id = UserInfoConfig.serverId;
        String server_name = UserInfoConfig.serverName;
        String role_id = UserInfoConfig.roleId;
        String role_name = UserInfoConfig.roleName;

        RedEnvelopeApi_CheckRedRain checkRedRain = new RedEnvelopeApi_CheckRedRain();
        Map<String, String> params = new HashMap<>();
        params.put("ac", "get_user_gain");
        params.put("plat_user_name", account);
        params.put("activity_id", activity_id);
        // Activity time and token from RedConfig are sent in addition to the fields that
        // joinRedRain sends.
        params.put("activity_time", RedConfig.getInstance().getActivityTime());
        params.put("activity_token", RedConfig.getInstance().getActivityToken());
        params.put("server_id", server_id);
        params.put("server_name", server_name);
        params.put("role_id", role_id);
        params.put("role_name", role_name);
        checkRedRain.addExtraParams(params);
        checkRedRain.setListener(callback);
        RequestUtils.sendRequest(checkRedRain, CheckRedRainApiBean.class);
    }

    //查询当前活动下所有红包雨获得记录
    public static void checkListRedRain(IResonpseCallback callback) {

        // Uses the same account, activity id, time and token as checkRedRain, but sends no server
        // or role fields.
        String account = UserConfig.getInstance().getCurrentAccount().user_name;
        String activity_id = String.valueOf(
                RedConfig.getInstance().getRedEnvelopeBean().getActivity_id());

        RedEnvelopeApi_CheckListRedRain checkRedRain = new RedEnvelopeApi_CheckListRedRain();
        Map<String, String> params = new HashMap<>();
        params.put("ac", "get_activity_gain");
        params.put("plat_user_name", account);
        params.put("activity_id", activity_id);
        params.put("activity_time", RedConfig.getInstance().getActivityTime());
        params.put("activity_token", RedConfig.getInstance().getActivityToken());
        checkRedRain.addExtraParams(params);
        checkRedRain.setListener(callback);
        RequestUtils.sendRequest(checkRedRain, CheckListRedRainApiBean.class);
    }

    //手机号密码登陆
    public static void phoneLoginAndRegister(String cellPhone, String ac, String vCode,
            String password) {
        // Device and SDK fields are copied from static config at the moment of the call.
        String game_id = QdSdkConfig.getgGameId();
        String mac = InfoConfig.macAddress;
        String sdkversion = QdSdkConfig.CONSTANT_SDK_VERSION;
        String device_type = InfoConfig.deviceType;
        String system_version = InfoConfig.systemVersion;
        String network_type = InfoConfig.networkType;
        Map<String, String> params = new HashMap<>();
        params.put("ac", ac);
        params.put("phone", cellPhone);
        // The password argument travels under the code key. vCode goes under vcode, and only when
        // it is non-null and non-empty.
        params.put("code", password);
        if (vCode != null && !vCode.isEmpty()) {
            params.put("vcode", vCode);
        }
        params.put("reg_mac", mac);
        params.put("sdk_version", sdkversion);
        params.put("game_id", game_id);
        params.put("device_type", device_type);
        params.put("system_version", system_version);
        params.put("network_type", network_type);

        PhoneApi api = new PhoneApi();
        api.addExtraParams(params);
        RequestUtils.sendRequest(api, PhoneApiBean.class);
    }

    //极验一键登陆
    public static void phoneOneclickLogin(String token, String carrier, String auth_code) {
        // One-tap login sends the caller's token, carrier and auth_code plus device data, with ac
        // fixed to onekey_login.
        String mac = InfoConfig.macAddress;
        String sdkversion = QdSdkConfig.CONSTANT_SDK_VERSION;
        String game_id = QdSdkConfig.getgGameId();
        String device_type = InfoConfig.deviceType;
        String system_version = InfoConfig.systemVersion;
        String network_type = InfoConfig.networkType;
        Map<String, String> params = new HashMap<>();
        params.put("ac", "onekey_login");
        params.put("token", token);
        params.put("carrier", carrier);
        params.put("auth_code", auth_code);
        params.put("reg_mac", mac);
        params.put("sdk_version", sdkversion);
        params.put("game_id", game_id);
        params.put("device_type", device_type);
        params.put("system_version", system_version);
        params.put("network_type", network_type);

        PhoneApi api = new PhoneApi();
        api.addExtraParams(params);

        RequestUtils.sendRequest(api, PhoneApiBean.class);
    }

    //极验获取手机号
    public static void phoneOneclickGetPhone(String token, String carrier, String auth_code) {
        // Sends the same token, carrier, auth_code and device fields as phoneOneclickLogin, but
        // with no ac, through JiYanGetPnone, and the reply is parsed into JiYanGetPhoneBean.
        String mac = InfoConfig.macAddress;
        String sdkversion = QdSdkConfig.CONSTANT_SDK_VERSION;
        String game_id = QdSdkConfig.getgGameId();
        String device_type = InfoConfig.deviceType;
        String system_version = InfoConfig.systemVersion;
        String network_type = InfoConfig.networkType;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("carrier", carrier);
        params.put("auth_code", auth_code);
        params.put("reg_mac", mac);
        params.put("sdk_version", sdkversion);
        params.put("game_id", game_id);
        params.put("device_type", device_type);
        params.put("system_version", system_version);
        params.put("network_type", network_type);

        JiYanGetPnone api = new JiYanGetPnone();
        api.addExtraParams(params);
        RequestUtils.sendRequest(api, JiYanGetPhoneBean.class);
    }

}
