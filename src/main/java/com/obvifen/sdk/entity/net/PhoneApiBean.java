/*
 * Holds a phone-interface response as a top-level integer code plus a nested MessageBean of
 * account, ticket and display fields, all kept in plain Java fields with getter and setter pairs.
 * The class extends JSONObject, but its setters only assign fields and never call put, so they
 * leave the inherited JSON map empty. Callers fill the object through the setters, then read
 * values back or call getParamMap to pull out code, day2_login and auid as strings. setMessage
 * must run before getParamMap or toString, since both dereference message.
 */
package com.obvifen.sdk.entity.net;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 手机接口bean
 */
public class PhoneApiBean extends JSONObject {
    /**
     * Top-level result code; getParamMap passes it on only as decimal text, so 200 becomes "200".
     */
    private int code;
    /**
     * Stays null until setMessage is called; getParamMap and toString both dereference it with no
     * null check and throw NullPointerException while it is unset.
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
     * Builds a fresh HashMap on each call with exactly three keys: code and day2_login converted
     * with String.valueOf, and auid copied as stored. Example: code 1, day2_login 0 and auid "a9"
     * give {code=1, day2_login=0, auid=a9}. A null auid is stored as a null value under the auid
     * key, not left out. HashMap keeps no insertion order, so the order in which the entries
     * iterate is unspecified.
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
        // Calls message.toString() explicitly, so a null message throws NullPointerException here
        // instead of printing null as plain concatenation would.
        return "PhoneApiBean{" +
                "code=" + code +
                ", message=" + message.toString() +
                '}';
    }

    /**
     * Holder for the nested message object; unlike the outer class it does not extend JSONObject
     * and has only fields, accessors and toString.
     */
    public static class MessageBean {
        /**
         * Set explicitly to 0, which is also Java's int default, so getParamMap reports "0" when
         * setDay2_login was never called.
         */
        private int day2_login = 0;

        private String type;
        private String code;
        private String ctime;
        private String expire_time;
        /**
         * total_ttl is a String while ttl and time are ints, so callers that need arithmetic on
         * total_ttl must parse it themselves.
         */
        private String total_ttl;
        private int ttl;
        private int time;
        private String ticket;
        private String msg_cn;
        private String uid;
        private String plat_user_name;
        private String password;
        private String auid;
        private int need_bind;
        private int authenticate;
        private int pass_authenticate;
        private int cm;
        private int change_authenticate_table;
        private int bind_cellphone;
        private String phone;
        private int floatwin_tip_switch;
        private String floatwin_tip_url;
        private int first_login;

        public int getFirst_login() {
            return first_login;
        }

        public void setFirst_login(int first_login) {
            this.first_login = first_login;
        }

        public int getDay2_login() {
            return day2_login;
        }

        public void setDay2_login(int day2_login) {
            this.day2_login = day2_login;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getTotal_ttl() {
            return total_ttl;
        }

        public void setTotal_ttl(String total_ttl) {
            this.total_ttl = total_ttl;
        }

        public int getTtl() {
            return ttl;
        }

        public void setTtl(int ttl) {
            this.ttl = ttl;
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

        public int getPass_authenticate() {
            return pass_authenticate;
        }

        public void setPass_authenticate(int pass_authenticate) {
            this.pass_authenticate = pass_authenticate;
        }

        public int getCm() {
            return cm;
        }

        public void setCm(int cm) {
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        @Override
        public String toString() {
            // Prints every field and quotes the String ones, so an unset String shows as 'null'
            // inside quotes. The order differs from declaration order, with day2_login placed near
            // the end.
            return "MessageBean{" +
                    "type='" + type + '\'' +
                    ", code='" + code + '\'' +
                    ", ctime='" + ctime + '\'' +
                    ", expire_time='" + expire_time + '\'' +
                    ", total_ttl='" + total_ttl + '\'' +
                    ", ttl=" + ttl +
                    ", time=" + time +
                    ", ticket='" + ticket + '\'' +
                    ", msg_cn='" + msg_cn + '\'' +
                    ", uid='" + uid + '\'' +
                    ", plat_user_name='" + plat_user_name + '\'' +
                    ", password='" + password + '\'' +
                    ", auid='" + auid + '\'' +
                    ", need_bind=" + need_bind +
                    ", authenticate=" + authenticate +
                    ", pass_authenticate=" + pass_authenticate +
                    ", cm=" + cm +
                    ", change_authenticate_table=" + change_authenticate_table +
                    ", bind_cellphone=" + bind_cellphone +
                    ", day2_login=" + day2_login +
                    ", phone='" + phone + '\'' +
                    ", floatwin_tip_switch=" + floatwin_tip_switch +
                    ", floatwin_tip_url='" + floatwin_tip_url + '\'' +
                    ", first_login=" + first_login +
                    '}';
        }

        public int getFloatwin_tip_switch() {
            return floatwin_tip_switch;
        }

        public void setFloatwin_tip_switch(int floatwin_tip_switch) {
            this.floatwin_tip_switch = floatwin_tip_switch;
        }

        public String getFloatwin_tip_url() {
            return floatwin_tip_url;
        }

        public void setFloatwin_tip_url(String floatwin_tip_url) {
            this.floatwin_tip_url = floatwin_tip_url;
        }
    }
}
