/*
 * Holds process-wide display switches for SDK screen elements as static fields with getters.
 * setStatus overwrites nearly all of them at once, and setAgeTipLogoUrl sets the age tip URL on
 * its own. Until either runs, the defaults below apply.
 */
package com.obvifen.sdk.config;

public class MainViewConfig {
    //角标的展示状态
    private static boolean IS_LOGO_SHOW = true;
    //极速注册按钮的展示状态
    private static boolean IS_SPEED_REGISTER_SHOW = true;
    //账号注册按钮的展示状态
    private static boolean IS_ACCOUNT_REGISTER_SHOW = true;
    //账号注册绑定手机
    public static boolean IS_ACCOUNT_REGISTER_BIND_PHONE_SHOW = true;
    //手机注册
    public static boolean IS_PHONE_SPEED_REGISTER_SHOW = true;
    //行为验证一键登陆
    public static boolean IS_JIYAN_ONKEY_LOGIN = false;

    public static boolean IS_SHOW_AGE_TIP_LOGO = false;
    public static String AGE_TIP_LOGO_URL = "";
    //年龄分级（认证）切角标图片URL：
    public static String AGE_RIGHT_AGE_LOGO_UR = "";

    /**
     * Set only through setStatus and read directly, since neither this flag nor
     * CUSTOMER_CENTER_URL has a getter.
     */
    public static boolean IS_CUSTOMER_CENTER_SWITCH = true;
    public static String CUSTOMER_CENTER_URL = "";

    public static boolean isLogoShow() {
        return IS_LOGO_SHOW;
    }

    public static boolean isSpeedRegisterShow() {
        return IS_SPEED_REGISTER_SHOW;
    }

    public static boolean isAccountRegisterShow() {
        return IS_ACCOUNT_REGISTER_SHOW;
    }

    public static boolean isAccountRegisterBindPhoneShow() {
        return IS_ACCOUNT_REGISTER_BIND_PHONE_SHOW;
    }

    public static boolean isIsPhoneSpeedRegisterShow() {
        return IS_PHONE_SPEED_REGISTER_SHOW;
    }

    public static boolean isIsJiyanOnkeyLogin() {
        return IS_JIYAN_ONKEY_LOGIN;
    }

    public static boolean isIsShowAgeTipLogo() {
        return IS_SHOW_AGE_TIP_LOGO;
    }

    public static String getAgeTipLogoUrl() {
        return AGE_TIP_LOGO_URL;
    }

    public static String getAgeRightAgeLogoUr() {
        return AGE_RIGHT_AGE_LOGO_UR;
    }



    /**
     * The three String flags use "1" to mean hidden: "1" gives false, and anything else, null
     * included, gives true. The int flags use 0 to mean on: 0 gives true and any other value
     * false. Example: logoStatus "1" and jiyanOnkeyLogin 0 give IS_LOGO_SHOW false and
     * IS_JIYAN_ONKEY_LOGIN true. The two URLs are stored as given.
     */
    public static void setStatus(String logoStatus, String registerSpeedStatus, String accountRegisterStatus,
                                 int accountRegisterBindPhone, int phoneSpeedRegister, int jiyanOnkeyLogin, int showAgeTipLogo, int isCustomerCenterSwitch, String customerCenterUrl, String ageRightAgeLogoUrl) {
        IS_LOGO_SHOW = !"1".equals(logoStatus);
        IS_SPEED_REGISTER_SHOW = !"1".equals(registerSpeedStatus);
        IS_ACCOUNT_REGISTER_SHOW = !"1".equals(accountRegisterStatus);

        IS_ACCOUNT_REGISTER_BIND_PHONE_SHOW = accountRegisterBindPhone == 0;
        IS_PHONE_SPEED_REGISTER_SHOW = phoneSpeedRegister == 0;
        IS_JIYAN_ONKEY_LOGIN = jiyanOnkeyLogin == 0;

        IS_SHOW_AGE_TIP_LOGO = showAgeTipLogo == 0;

        IS_CUSTOMER_CENTER_SWITCH = isCustomerCenterSwitch == 0;
        CUSTOMER_CENTER_URL = customerCenterUrl;

        AGE_RIGHT_AGE_LOGO_UR = ageRightAgeLogoUrl;

    }
    public static void setAgeTipLogoUrl(String tipLogoUrl) {AGE_TIP_LOGO_URL = tipLogoUrl;}
}
