/*
 * Holds a registration interface response: an integer code and a nested MessageBean of account,
 * ticket, visitor and tip fields, all stored in plain fields with accessors. It extends
 * JSONObject, yet its setters only assign fields, so they never populate the inherited JSON map.
 * After setMessage, getParamMap pulls out code, auid and day2_login as strings, and toString
 * renders the whole response. Both of these require message to be non-null.
 */
package com.obvifen.sdk.entity.net;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册接口bean
 */

public class RegisterBean extends JSONObject {

    private int code;
    /**
     * Stays null until setMessage; getParamMap and toString dereference it unguarded, so calling
     * either one first throws NullPointerException.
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
     * Returns a new HashMap with the same three keys as the phone and user-center beans. The put
     * order differs from theirs but has no effect, since HashMap keeps no order. Example: code 0,
     * auid "u1" and day2_login 1 yield code="0", auid="u1", day2_login="1". A null auid is stored
     * as a null value.
     */
    public Map<String, String> getParamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(getCode()));
        map.put("auid", getMessage().getAuid());
        map.put("day2_login", String.valueOf(getMessage().getDay2_login()));
        return map;
    }

    @Override
    public String toString() {
        // The explicit toString() call throws on a null message, where concatenating message
        // directly would print null.
        return "RegisterBean{" +
                "code=" + code +
                ", message=" + message.toString() +
                '}';
    }

    /**
     * Plain nested holder; unlike the outer class it does not extend JSONObject.
     */
    public static class MessageBean {
        private int day2_login = 0;

        private String msg_cn;
        private String uid;
        private String plat_user_name;
        /**
         * password and pwd are two independent fields with separate accessors, so setting one
         * leaves the other unchanged.
         */
        private String password;
        private String pwd;
        private int time;
        private String ticket;
        private String auid;
        private int need_bind;
        private int authenticate;
        /**
         * cm is an int here, as in PhoneApiBean, while UserCenterBean holds it as a String.
         */
        private int cm;
        private int pass_authenticate;
        private int change_authenticate_table;
        private int bind_cellphone;
        /**
         * is_visitor, alter_tip and tip_info have explicit defaults, so an unfilled bean reports
         * 0, 0 and an empty string. tip_info is the only String field here that starts non-null.
         */
        private int is_visitor = 0;
        private int alter_tip = 0;
        private String tip_info = "";
        private String floatwin_tip_url;
        private int floatwin_tip_switch;
        private int first_login;
        private String unique_id;

        public int getFirst_login() {
            return first_login;
        }

        public void setFirst_login(int first_login) {
            this.first_login = first_login;
        }

        /**
         * The floatwin accessors keep the lowercase f of the field name (getfloatwin_tip_url,
         * setfloatwin_tip_switch), so callers must use them exactly as spelled.
         */
        public String getfloatwin_tip_url() {
            return floatwin_tip_url;
        }

        public void setfloatwin_tip_url(String floatwin_tip_url) {
            this.floatwin_tip_url = floatwin_tip_url;
        }

        public int getIs_visitor() {
            return is_visitor;
        }

        public void setIs_visitor(int is_visitor) {
            this.is_visitor = is_visitor;
        }

        public int getfloatwin_tip_switch() {
            return floatwin_tip_switch;
        }

        public void setfloatwin_tip_switch(int floatwin_tip_switch) {
            this.floatwin_tip_switch = floatwin_tip_switch;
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

        public String getMsg_cn() {
            return msg_cn;
        }

        public void setMsg_cn(String msg_cn) {
            this.msg_cn = msg_cn;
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

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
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

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public int getNeed_bind() {
            return need_bind;
        }

        public void setNeed_bind(int need_bind) {
            this.need_bind = need_bind;
        }

        public int getAuthenticate() {
            return authenticate;
        }

        public void setAuthenticate(int authenticate) {
            this.authenticate = authenticate;
        }

        public int getCm() {
            return cm;
        }

        public void setCm(int cm) {
            this.cm = cm;
        }

        public int getPass_authenticate() {
            return pass_authenticate;
        }

        public void setPass_authenticate(int pass_authenticate) {
            this.pass_authenticate = pass_authenticate;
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

        public String getUnique_id() {
            return unique_id;
        }

        public void setUnique_id(String unique_id) {
            this.unique_id = unique_id;
        }

        @Override
        public String toString() {
            // Lists all fields and quotes the String values. unique_id and day2_login appear after
            // bind_cellphone rather than in declaration order.
            return "MessageBean{" +
                    "msg_cn='" + msg_cn + '\'' +
                    ", uid='" + uid + '\'' +
                    ", plat_user_name='" + plat_user_name + '\'' +
                    ", password='" + password + '\'' +
                    ", pwd='" + pwd + '\'' +
                    ", time=" + time +
                    ", ticket='" + ticket + '\'' +
                    ", auid='" + auid + '\'' +
                    ", need_bind=" + need_bind +
                    ", authenticate=" + authenticate +
                    ", cm=" + cm +
                    ", pass_authenticate=" + pass_authenticate +
                    ", change_authenticate_table=" + change_authenticate_table +
                    ", bind_cellphone=" + bind_cellphone +
                    ", unique_id='" + unique_id + '\'' +
                    ", day2_login=" + day2_login +
                    ", is_visitor=" + is_visitor +
                    ", alter_tip=" + alter_tip +
                    ", tip_info='" + tip_info + '\'' +
                    ", floatwin_tip_url='" + floatwin_tip_url + '\'' +
                    ", floatwin_tip_switch=" + floatwin_tip_switch +
                    ", first_login=" + first_login +
                    '}';
        }
    }
}
