package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

/**
 * Response bean of red_envelope_api.php with ac = get_user_gain (data flattened to one object).
 */
public class CheckRedRainApiBean extends JSONObject {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String money;
        /**
         * 0 when the reply lacks it.
         */
        private int get_interval;

        public String getMoney() {
            return money;
        }

        public int getGet_interval() {
            return get_interval;
        }
    }
}
