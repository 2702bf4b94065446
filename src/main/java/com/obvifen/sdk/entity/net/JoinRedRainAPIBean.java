/*
 * Reply to joining a red-envelope rain: an int code, a message and data. The data holds the
 * activity token and the interval to use for the later gain checks. Unset fields read as 0 or
 * null.
 */
package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

/**
 * Response bean of red_envelope_api.php with ac = rain_activity_join.
 */
public class JoinRedRainAPIBean extends JSONObject {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String activity_token;
        /**
         * This is an int, so an interval missing from the reply reads as 0.
         */
        private int get_user_gain_interval;

        public String getActivity_token() {
            return activity_token;
        }

        public int getGet_user_gain_interval() {
            return get_user_gain_interval;
        }
    }
}
