package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

/**
 * Response bean of the jiYan validate call (api.php): the carrier phone number.
 */
public class JiYanGetPhoneBean extends JSONObject {
    private int code;
    /**
     * Null when the reply has no data. Check code before reading the phone.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
