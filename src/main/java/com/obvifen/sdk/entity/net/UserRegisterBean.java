/*
 * Maps a user registration response (status code, two messages and a nested content record) onto
 * plain Java fields with getters and setters. It turns a few of those values into a string map of
 * report parameters. getParamMap and toString both read the nested ContentBean directly, so
 * content must be set before either is called.
 */
package com.obvifen.sdk.entity.net;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The class extends JSONObject, but its setters only assign Java fields and never call put, so
 * these values do not appear in the JSON map. The toString override replaces JSONObject's JSON
 * text with a field listing.
 */
public class UserRegisterBean extends JSONObject {
    /**
     * Copied as text into the "code" entry of getParamMap.
     */
    private int status_code;
    private String msg_en;
    private String msg_cn;
    /**
     * Nested record read field by field by getParamMap and toString; a null value makes both throw
     * NullPointerException.
     */
    private ContentBean content;

    /**
     * Builds three string entries from the status code and two content fields, reading
     * ContentBean's private fields directly, which Java allows inside the enclosing class. For
     * example, status_code 0, day2_login 1 and auid "a1" give {code=0, day2_login=1, auid=a1}. The
     * order of the entries is not fixed because the map is a HashMap. A null auid is stored as a
     * null value and is not skipped.
     */
    public Map<String,String> getParamMap(){
        Map<String ,String> map = new HashMap<>();
        map.put("code", String.valueOf(status_code));
        map.put("day2_login", String.valueOf(content.day2_login));
        map.put("auid",content.auid);
        return map;
    }
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one prints as 'null'. The content
        // part calls content.toString() explicitly, so a missing content throws
        // NullPointerException here instead of printing null.
        return "UserRegisterBean{" +
                "status_code=" + status_code +
                ", msg_en='" + msg_en + '\'' +
                ", msg_cn='" + msg_cn + '\'' +
                ", content=" + content.toString() +
                '}';
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMsg_en() {
        return msg_en;
    }

    public void setMsg_en(String msg_en) {
        this.msg_en = msg_en;
    }

    public String getMsg_cn() {
        return msg_cn;
    }

    public void setMsg_cn(String msg_cn) {
        this.msg_cn = msg_cn;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Static nested holder with no JSON or lookup logic of its own. Its int fields read as 0 until
     * a setter assigns them, so a 0 cannot be told apart from an unset value.
     */
    public static class ContentBean {

        private String type;
        private String code;
        private int ctime;
        private int expire_time;
        private int ttl;
        private int total_ttl;
        private String msg_cn;
        private String uid;
        private String plat_user_name;
        private String password;
        private int time;
        private String ticket;
        /**
         * Passed unchanged as the "auid" entry of the outer getParamMap.
         */
        private String auid;
        private int need_bind;
        private int bind_cellphone;
        private int authenticate;
        private int cm;
        private int pass_authenticate;
        private int change_authenticate_table;
        /**
         * Passed to the outer getParamMap as the "day2_login" entry after String.valueOf, so 0
         * becomes "0".
         */
        private int day2_login;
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

        public int getCtime() {
            return ctime;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(int expire_time) {
            this.expire_time = expire_time;
        }

        public int getTtl() {
            return ttl;
        }

        public void setTtl(int ttl) {
            this.ttl = ttl;
        }

        public int getTotal_ttl() {
            return total_ttl;
        }

        public void setTotal_ttl(int total_ttl) {
            this.total_ttl = total_ttl;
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

        public int getBind_cellphone() {
            return bind_cellphone;
        }

        public void setBind_cellphone(int bind_cellphone) {
            this.bind_cellphone = bind_cellphone;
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

        @Override
        public String toString() {
            // Lists all 21 declared fields in declaration order, except day2_login and
            // first_login, which come last. A field added to the class must be appended here by
            // hand to show up.
            return "ContentBean{" +
                    "type='" + type + '\'' +
                    ", code='" + code + '\'' +
                    ", ctime=" + ctime +
                    ", expire_time=" + expire_time +
                    ", ttl=" + ttl +
                    ", total_ttl=" + total_ttl +
                    ", msg_cn='" + msg_cn + '\'' +
                    ", uid='" + uid + '\'' +
                    ", plat_user_name='" + plat_user_name + '\'' +
                    ", password='" + password + '\'' +
                    ", time=" + time +
                    ", ticket='" + ticket + '\'' +
                    ", auid='" + auid + '\'' +
                    ", need_bind=" + need_bind +
                    ", bind_cellphone=" + bind_cellphone +
                    ", authenticate=" + authenticate +
                    ", cm=" + cm +
                    ", pass_authenticate=" + pass_authenticate +
                    ", change_authenticate_table=" + change_authenticate_table +
                    ", day2_login=" + day2_login+
                    ", first_login=" + first_login +
                    '}';
        }
    }
}
