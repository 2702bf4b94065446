/*
 * Models an online-time report reply: an int code, a message, and a data object with a user name,
 * an online total, a user type, a next report value and a token. It also has a reportType string
 * that is absent from the sample reply and can be set through its setter. The outer fields are
 * public, so they can be read or written directly as well as through the accessors.
 */
package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

public class OnlineReportBean extends JSONObject {

    /**
     * code : 100
     * message : success
     * data : {"plat_user_name":"...","total_online":130,"user_type":"1","next_report":300}
     */

    public int code;
    public String message;
    public DataBean data;
    public String reportType;

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Appends data through string concatenation, so an unset data prints as null. When data is
        // set, DataBean's own toString supplies the text.
        return "OnlineReportBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", reportType='" + reportType + '\'' +
                '}';
    }

    /**
     * The fields are package-private and reached through the accessors. With values matching the
     * sample, getTotal_online returns 130 and getNext_report returns 300, while user_type stays a
     * String such as "1".
     */
    public static class DataBean {
        /**
         * plat_user_name : 平台用户名
         * total_online : 130
         * user_type : 1
         * next_report : 300
         * token : 在线时长上报 token
         */
        String plat_user_name;
        int total_online;
        String user_type;
        int next_report;
        String token;

        public String getPlat_user_name() {
            return plat_user_name;
        }

        public void setPlat_user_name(String plat_user_name) {
            this.plat_user_name = plat_user_name;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getTotal_online() {
            return total_online;
        }

        public void setTotal_online(int total_online) {
            this.total_online = total_online;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public int getNext_report() {
            return next_report;
        }

        public void setNext_report(int next_report) {
            this.next_report = next_report;
        }

        @Override
        public String toString() {
            // Prints all five fields, token included. The string fields are quoted and print as
            // null when unset.
            return "DataBean{" +
                    "plat_user_name='" + plat_user_name + '\'' +
                    ", total_online=" + total_online +
                    ", user_type='" + user_type + '\'' +
                    ", next_report=" + next_report +
                    ", token='" + token + '\'' +
                    '}';
        }
    }
}
