/*
 * Holds the base domains, relative endpoint paths and server success codes used for the SDK's HTTP
 * requests. Paths such as "api/charge.php" have no host, so they are joined to CONSTANT_DOMAIN or
 * CONSTANT_DOMAIN_BACKUP. Both domains are mutable statics that checkDomainIsDebug rewrites when a
 * marker file is found in assets. It must therefore run before any URL is built from them, or
 * requests keep the production hosts. The one shared instance, obtained through getInstance,
 * carries only the flag that selects the backup domain; everything else is static.
 */
package com.obvifen.sdk.core.config;

import android.content.Context;
import android.widget.Toast;

import com.obvifen.sdk.core.utils.StorageUtils;

/**
 * http 配置信息
 *
 */
public class HttpConfig {
    /**
     * assets 中的环境标识文件名
     */
    private static final String checkDomainPath = "isDebug";
    /**
     * Marker file for the pre-release environment, checked only when the "isDebug" marker is
     * absent.
     */
    private static final String checkPreReleaseDomainPath = "isPreRelease";


    /**
     * 主域名
     */
    public static String CONSTANT_DOMAIN = "https://sdk.vendor.example/";

    /**
     * Returns a fixed literal, not CONSTANT_DOMAIN, so it still gives the production host after
     * checkDomainIsDebug has switched environments.
     */
    public static String getReplaceDomain() {

        return "https://sdk.vendor.example/";
    }

    /**
     * 备用域名
     */
    private boolean isBackupDomain = false;

    /**
     * Backup base URL; checkDomainIsDebug overwrites it together with CONSTANT_DOMAIN.
     */
    public static String CONSTANT_DOMAIN_BACKUP = "https://cdn.vendor.example/";


    /**
     * Like getReplaceDomain, this returns a literal that the environment switch does not affect.
     */
    public static String getReplaceBackupDomain() {

        return "https://cdn.vendor.example/";
    }

    /**
     * Created lazily by getInstance on first use.
     */
    private static HttpConfig sHttpConfig;

    /**
     * Computed once when the class initializes, from isZb, which always returns false here.
     */
    public static final boolean IS_QSDK_ZB = isZb();

    public static boolean isZb() {
        return false;
    }

    // 广点通上报
    public static final String CONSTANT_GDT_POST_URL = "api/log.php";

    // 获取广点通配置
    public static final String CONSTANT_GDT_CONF_URL = "api/get_gdt_conf.php";

    // 游戏配置接口
    public static final String CONSTANT_MAIN_VIEW_STATUS = "api/get_game_config.php";

    // 检测设备
    public static final String CONSTANT_CHECK_DEVICES_URL = "api/check_device.php";

    // 提示公告
    public static final String CONSTANT_CHECK_TIP_URL = "api/check_tip.php";

    // 获取浮窗状态
    public static final String CONSTANT_CHECK_FLOATWINDOWS_STATUS_URL = "api/check_floatwin_status.php";

    // 浮窗游戏列表
    public static final String CONSTANT_FLOATWINDOW_GAME_LIST_URL = "api/check_floatwin_game.php";

    // 浮窗红点间隔
    public static final String CONSTANT_FLOATWINDOW_REDPOINT_INTERVAL_URL = "api/check_floatwin_red.php";

    // 用户中心
    public static final String CONSTANT_USER_CENTER_URL = "api/user_center.php";

    // 检测当前充值状态
    public static final String CONSTANT_CHECK_PAY_STATUS_URL = "api/get_charge_status.php";

    // sdk 统计相关接口
    public static final String CONSTANT_STATISTICS_URL = "api/statistics.php";

    // 注册接口
    public static final String CONSTANT_REGISTER_URL = "api/register.php";

    // 用户注册接口
    public static final String CONSTANT_USER_REGISTER_URL = "api/user_register.php";

    // 立即充值接口
    public static final String CONSTANT_CHARGE_URL = "api/charge.php";

    // 充值验证接口
    public static final String CONSTANT_CHARGE_AUTHENTICATE_URL = "api/charge_authenticate.php";

    // 红包接口
    public static final String CONSTANT_REDENVELOPEAPI_URL = "floatwin/red_envelope_api.php";

    // 获取客户端开关接口
    public static final String CONSTANT_CLIENT_INI_SWITCH_URL = "api/client_ini_switch.php";

    // 角色统计上报接口
    public static final String CONSTANT_STATIS_ROLE_URL = "api/statis_role.php";

    // YSDK 登录接口
    public static final String CONSTANT_YSDK_LOGIN = "api/qysdk_login.php";

    // YSDK状态开关拉取接口
    public static final String CONSTANT_YSDK_QDSDK_SWITCH_STATUS = "api/client_ini_switch.php";

    // 获取渠道配置开关
    public static final String CONSTANT_YSDK_QDSDK_CONF_SWITCH = "api/channel_conf_switch.php";

    // YSDK 下单接口
    public static final String CONSTANT_YSDK_PAY = "api/qysdk_charge.php";

    // YSDK 下单通知接口
    public static final String CONSTANT_YSDK_ORDER_PRODUCT = "notify/qysdk_notify_url.php";

    // 浮窗主页
    public static final String CONSTANT_FLOATWINDOW_INDEX_URL = "floats/app/index.html#/";

    // 广告激活接口
    public static final String CONSTANT_ADS_ACTIVATE = "ads/activate.php";

    // 浮窗主页（竖屏）
    public static final String CONSTANT_FLOATWINDOW_INDEX_VERTICAL_URL = "floats/app/index.html#/";

    // 注册协议地址
    public static final String CONSTANT_REGISTER_PROTOCOL_URL = "api/protocol/register_protocol.html";
    //游戏包主播注册协议地址
    public static final String CONSTANT_ZHUBO_REGISTER_PROTOCOL_URL = "api/protocol/xw_reg_protocol.html";

    // Android 支付渠道接口
    public static final String CONSTANT_ANDROID_PAY_CHANNEL_URL = "api/android_pay_channel.php";


    // 获取订单成功返回码
    public static final int CONSTANT_ACQUIRE_PAYORDER_SUCCESS_CODE = 0;

    // 浮窗状态成功返回
    public static final int CONSTANT_FLOAT_WINDOW_STATUS_SUCCESS_CODE = 1000;

    // 登录成功返回码
    public static final int CONSTANT_LOGIN_SUCCESS_CODE = 0;

    // 一键注册成功返回码
    public static final int CONSTANT_ONE_KEY_REGISTER_SUCCESS_CODE = 0;

    // 实名认证接口
    public static final String CONSTANT_REAL_NAME_AUTH_URL = "api/authenticate.php";

    // 实名认证状态成功返回码
    public static final int CONSTANT_CHECK_REAL_NAME_STAUTS_SUCCESS_CODE = 1000;

    // 短信验证码接口
    public static final String CONSTANT_PHONE_API_URL = "api/phone_api.php";

    // 短信验证码成功返回码
    public static final int CONSTANT_VERIFICATION_CODE_SUCCESS_CODE = 0;

    // 手机号码注册成功返回码
    public static final int CONSTANT_VERIFICATION_REGISTER_WITH_PHONE_SUCCESS_CODE = 1000;

    // 在线上报接口
    public static final String CONSTANT_ONLINE_REPORT_URL = "api/online_report.php";


    /**
     * An absolute URL not built from CONSTANT_DOMAIN, so checkDomainIsDebug does not change it.
     */
    public static String CONSTANT_REPORT_LOG_URL = "http://log.vendor.example/report_sdk.php";

    // 极验获取手机号接口
    public static final String CONSTANT_JIYAN_GET_PHONE = "api.php";


    /**
     * Private, so the only instance is the one handed out by getInstance.
     */
    private HttpConfig() {
    }

    public static HttpConfig getInstance() {
        // The instance is built on the first call, and later calls return the same object with its
        // backup flag.
        if (null == sHttpConfig) {
            sHttpConfig = new HttpConfig();
        }
        return sHttpConfig;
    }


    /**
     * 是否使用备用域名
     */
    public boolean isBackupDomain() {
        // Starts as false, so the primary domain is used until setBackupDomain(true) is called on
        // the shared instance.
        return isBackupDomain;
    }

    /**
     * 设置是否使用备用域名
     */
    public void setBackupDomain(boolean isBackupDomain) {
        this.isBackupDomain = isBackupDomain;
    }


    /**
     * 根据 assets 中的标识文件切换到测试或预发布域名
     * @return 是否切换了域名
     */
    public static boolean checkDomainIsDebug(Context context) {
        // The isDebug marker wins when both marker files exist. The Toast means this must be
        // called on a thread that can show one, usually the main thread.
        if(StorageUtils.isFileExistsInAssets(context,checkDomainPath)){
            //测试环境
            Toast.makeText(context, "测试环境", Toast.LENGTH_LONG).show();
            // Overwriting the statics affects only later reads; a URL already built from the old
            // value keeps the production host.
            CONSTANT_DOMAIN = "https://sdk-test.vendor.example/";
            CONSTANT_DOMAIN_BACKUP = "https://cdn-test.vendor.example/";
            // true tells the caller that both domains were replaced.
            return true;
        }else if(StorageUtils.isFileExistsInAssets(context,checkPreReleaseDomainPath)){
            //预发布环境

            Toast.makeText(context, "预发布环境", Toast.LENGTH_LONG).show();
            // In pre-release both the primary and backup domains point at the same host, so
            // switching to the backup changes nothing.
            CONSTANT_DOMAIN = "https://release.vendor.example/";
            CONSTANT_DOMAIN_BACKUP = "https://release.vendor.example/";
            return true;
        }else{
            // Neither marker exists, so the production domains set at class load stay in place.
            return false;
        }
    }

}
