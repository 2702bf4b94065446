/*
 * Holds an account-center interface response: an integer code and a nested MessageBean of binding,
 * ticket, version, visitor and tip fields kept in plain fields with accessors. The class extends
 * JSONObject, but its setters only assign fields and never call put. Callers fill it with
 * setMessage and the message setters, then read fields back. They can also call getParamMap for
 * the code, day2_login and auid strings, or toString for a debug dump, but message must be set
 * before either of these two.
 */
package com.obvifen.sdk.entity.net;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 帐号中心接口
 */
public class UserCenterBean extends JSONObject {

    private int code;
    /**
     * Unset until setMessage; getParamMap and toString both dereference it with no null check.
     */
    private MessageBean message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * Allocates a new HashMap on each call, holding code and day2_login as decimal text and auid
     * as stored. Example: code 2, day2_login 0 and a null auid give code="2", day2_login="0" and
     * an auid key with a null value.
     */
    public Map<String, String> getParamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(getCode()));
        map.put("day2_login", String.valueOf(getMessage().getDay2_login()));
        map.put("auid", getMessage().getAuid());
        return map;
    }

    @Override
    public String toString() {
        // message.toString() is called explicitly, so a null message throws here instead of
        // printing null.
        return "UserCenterBean{" +
                "code=" + code +
                ", message=" + message.toString() +
                '}';
    }

    public static class MessageBean {

        /**
         * day2_login, is_visitor and alter_tip start at 0 and tip_info starts as an empty string,
         * so an unfilled bean reports those values. The other String fields start null.
         */
        private int day2_login = 0;
        private int bind_flag;
        private int need_bind;
        private String uid;
        private String plat_user_name;
        private int time;
        private String ticket;
        /**
         * ad_flag and app_ver are stored as Strings, and their accessors do no parsing or
         * checking.
         */
        private String ad_flag;
        private String app_ver;
        private String auid;
        private int authenticate;
        private int pass_authenticate;
        /**
         * cm is a String in this bean, while PhoneApiBean and RegisterBean hold it as an int, so
         * the value cannot move between these beans without conversion.
         */
        private String cm;
        private int change_authenticate_table;
        private int bind_cellphone;
        private int is_visitor = 0;
        private int alter_tip = 0;
        private String tip_info = "";
        private String msg;
        private String floatwin_tip_url;
        private int floatwin_tip_switch;
        private int first_login;

        public int getFirst_login() {
            return first_login;
        }

        public void setFirst_login(int first_login) {
            this.first_login = first_login;
        }

        public String getfloatwin_tip_url() {
            return floatwin_tip_url;
        }

        public void setfloatwin_tip_url(String floatwin_tip_url) {
            this.floatwin_tip_url = floatwin_tip_url;
        }

        public int getIs_visitor() {
            return is_visitor;
        }

        /**
         * This getter is spelled getfloatwin_tip_switch with a lowercase f, but its setter is
         * setFloatwin_tip_switch with a capital F. The floatwin_tip_url pair uses a lowercase f
         * for both, so callers must use each name as written.
         */
        public int getfloatwin_tip_switch() {
            return floatwin_tip_switch;
        }

        public void setFloatwin_tip_switch(int floatwin_tip_switch) {
            this.floatwin_tip_switch = floatwin_tip_switch;
        }

        public void setIs_visitor(int is_visitor) {
            this.is_visitor = is_visitor;
        }

        public int getAlter_tip() {
            return alter_tip;
        }

        public void setAlter_tip(int alter_tip) {
            this.alter_tip = alter_tip;
        }

        public String getTip_info() {
            return tip_info;
        }

        public void setTip_info(String tip_info) {
            this.tip_info = tip_info;
        }

        public int getDay2_login() {
            return day2_login;
        }

        public void setDay2_login(int day2_login) {
            this.day2_login = day2_login;
        }

        public int getBind_flag() {
            return bind_flag;
        }

        public void setBind_flag(int bind_flag) {
            this.bind_flag = bind_flag;
        }

        public int getNeed_bind() {
            return need_bind;
        }

        public void setNeed_bind(int need_bind) {
            this.need_bind = need_bind;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPlat_user_name() {
            return plat_user_name;
        }

        public void setPlat_user_name(String plat_user_name) {
            this.plat_user_name = plat_user_name;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public String getAd_flag() {
            return ad_flag;
        }

        public void setAd_flag(String ad_flag) {
            this.ad_flag = ad_flag;
        }

        public String getApp_ver() {
            return app_ver;
        }

        public void setApp_ver(String app_ver) {
            this.app_ver = app_ver;
        }

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public int getAuthenticate() {
            return authenticate;
        }

        public void setAuthenticate(int authenticate) {
            this.authenticate = authenticate;
        }

        public int getPass_authenticate() {
            return pass_authenticate;
        }

        public void setPass_authenticate(int pass_authenticate) {
            this.pass_authenticate = pass_authenticate;
        }

        public String getCm() {
            return cm;
        }

        public void setCm(String cm) {
            this.cm = cm;
        }

        public int getChange_authenticate_table() {
            return change_authenticate_table;
        }

        public void setChange_authenticate_table(int change_authenticate_table) {
            this.change_authenticate_table = change_authenticate_table;
        }

        public int getBind_cellphone() {
            return bind_cellphone;
        }

        public void setBind_cellphone(int bind_cellphone) {
            this.bind_cellphone = bind_cellphone;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            // Prints every field and quotes the String values, cm included. day2_login sits after
            // app_ver and first_login comes last, which is not declaration order.
            return "MessageBean{" +
                    "bind_flag=" + bind_flag +
                    ", need_bind=" + need_bind +
                    ", uid='" + uid + '\'' +
                    ", plat_user_name='" + plat_user_name + '\'' +
                    ", time=" + time +
                    ", ticket='" + ticket + '\'' +
                    ", ad_flag='" + ad_flag + '\'' +
                    ", app_ver='" + app_ver + '\'' +
                    ", day2_login=" + day2_login +
                    ", auid='" + auid + '\'' +
                    ", authenticate=" + authenticate +
                    ", pass_authenticate=" + pass_authenticate +
                    ", cm='" + cm + '\'' +
                    ", change_authenticate_table=" + change_authenticate_table +
                    ", bind_cellphone=" + bind_cellphone +
                    ", msg='" + msg + '\'' +
                    ", floatwin_tip_switch=" + floatwin_tip_switch +
                    ", floatwin_tip_url='" + floatwin_tip_url + '\'' +
                    ", is_visitor=" + is_visitor +
                    ", alter_tip=" + alter_tip +
                    ", tip_info='" + tip_info + '\'' +
                    ", first_login=" + first_login +
                    '}';
        }
    }
}
