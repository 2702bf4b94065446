/*
 * Models a reply holding a string code, two messages and a content object, following the sample
 * shown on the class. The nested ContentBean keeps two int settings, and each is 0 if never set.
 */
package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

public class CheckFloatwinRedBean extends JSONObject {

    /**
     * code : 100
     * message : successful
     * msg_cn : 请求成功
     * content : {"floatwin_module":1,"floatwin_interval":2}
     */

    private String code;
    private String message;
    private String msg_cn;
    private ContentBean content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    @Override
    public String toString() {
        // Calls content.toString() directly, so content must be non-null here. Unset outer string
        // fields print as null.
        return "CheckFloatwinRedBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", msg_cn='" + msg_cn + '\'' +
                ", content=" + content.toString() +
                '}';
    }

    /**
     * Holds the two int values from the content object. If filled with values matching the sample,
     * getFloatwin_module returns 1 and getFloatwin_interval returns 2.
     */
    public static class ContentBean {
        /**
         * floatwin_module : 1
         * floatwin_interval : 2
         */

        private int floatwin_module;
        private int floatwin_interval;

        public int getFloatwin_module() {
            return floatwin_module;
        }

        public void setFloatwin_module(int floatwin_module) {
            this.floatwin_module = floatwin_module;
        }

        public int getFloatwin_interval() {
            return floatwin_interval;
        }

        public void setFloatwin_interval(int floatwin_interval) {
            this.floatwin_interval = floatwin_interval;
        }

        @Override
        public String toString() {
            return "ContentBean{" +
                    "floatwin_module=" + floatwin_module +
                    ", floatwin_interval=" + floatwin_interval +
                    '}';
        }
    }
}
