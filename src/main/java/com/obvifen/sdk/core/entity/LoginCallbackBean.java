/*
 * Holds one login result: the constructor sets all six fields once and only getters follow, with
 * toString listing every field for logs, as GameActivity's "login success" line does.
 */
package com.obvifen.sdk.core.entity;

/**
 * Login result handed to the game through IQdLoginCallback.success.
 */
public class LoginCallbackBean {
    private String uid;
    private String plat_user_name;
    private String ticket;
    private String time;
    private int floatwin_tip_switch;
    private String floatwin_tip_url;

    /**
     * Four parameters in a row are Strings, so swapping uid, platUserName, ticket or time still
     * compiles and silently mislabels the result.
     */
    public LoginCallbackBean(String uid, String platUserName, String ticket, String time,
                             int floatwinTipSwitch, String floatwinTipUrl) {
        this.uid = uid;
        this.plat_user_name = platUserName;
        this.ticket = ticket;
        this.time = time;
        this.floatwin_tip_switch = floatwinTipSwitch;
        this.floatwin_tip_url = floatwinTipUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getPlat_user_name() {
        return plat_user_name;
    }

    public String getTicket() {
        return ticket;
    }

    public String getTime() {
        return time;
    }

    /**
     * 1 opens the tip web page at getfloatwin_tip_url() after login.
     */
    public int getfloatwin_tip_switch() {
        return floatwin_tip_switch;
    }

    public String getfloatwin_tip_url() {
        return floatwin_tip_url;
    }

    @Override
    public String toString() {
        // Strings are quoted and the int is not; a null field prints as the text null inside
        // quotes, e.g. ticket='null'.
        return "LoginCallbackBean{" +
                "uid='" + uid + '\'' +
                ", plat_user_name='" + plat_user_name + '\'' +
                ", ticket='" + ticket + '\'' +
                ", time='" + time + '\'' +
                ", floatwin_tip_switch=" + floatwin_tip_switch +
                ", floatwin_tip_url='" + floatwin_tip_url + '\'' +
                '}';
    }
}
