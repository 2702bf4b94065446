/*
 * Tip reply: an int code plus a data object with a title and a content text. Unset fields read as
 * 0 or null, so data must be checked before use.
 */
package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

/**
 * Response bean of api/check_tip.php: code 0 shows the tip titled data.appellation.
 */
public class CheckTipBean extends JSONObject {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appellation;
        private String content;

        public String getAppellation() {
            return appellation;
        }

        public String getContent() {
            return content;
        }
    }
}
