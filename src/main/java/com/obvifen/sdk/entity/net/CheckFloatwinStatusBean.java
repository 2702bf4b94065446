/*
 * Models a floating-window status reply: a string code, two messages and a content object. The
 * content holds a status, two image switches, two image links, and a tip status and tip text. The
 * outer class only stores and returns these values. The nested ContentBean keeps the status and
 * the two switches as ints and the links and tip fields as strings.
 */
package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

public class CheckFloatwinStatusBean extends JSONObject {

    /**
     * code : 100
     * message : successful
     * msg_cn : 请求成功
     * content : {"floatwin_status":1,"floatwin_img_switch":1,"redpacket_img_switch":2,"floatwin_img":"...","redpacket_img":"..."}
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
        // Calls content.toString() directly, so content must be non-null when this runs. Unset
        // outer string fields print as null.
        return "CheckFloatwinStatusBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", msg_cn='" + msg_cn + '\'' +
                ", content=" + content.toString() +
                '}';
    }

    /**
     * The three int flags default to 0 when unset, while every String field defaults to null.
     */
    public static class ContentBean {
        /**
         * floatwin_status : 1
         * floatwin_img_switch : 1
         * redpacket_img_switch : 2
         * floatwin_img : 悬浮窗图片链接
         * redpacket_img : 红包图片链接
         * tips_status:1,//提示信息显示状态，1:表示提示信息显示,0:表示不显示
         * tips:"分享红包暂未开放",//提示信息
         */

        private int floatwin_status;
        /**
         * The two image switches are separate values, and the sample sets them to 1 and 2, so a
         * caller must read each one on its own.
         */
        private int floatwin_img_switch;
        private int redpacket_img_switch;
        private String floatwin_img;
        private String redpacket_img;
        /**
         * Per the class comment, 1 shows the tip and 0 hides it. The field is a String, so compare
         * it with "1" rather than the int 1, and expect null before it is set.
         */
        private String tips_status;
        private String tips;

        public String getTips_status() {
            return tips_status;
        }

        public void setTips_status(String tips_status) {
            this.tips_status = tips_status;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getFloatwin_status() {
            return floatwin_status;
        }

        public void setFloatwin_status(int floatwin_status) {
            this.floatwin_status = floatwin_status;
        }

        public int getFloatwin_img_switch() {
            return floatwin_img_switch;
        }

        public void setFloatwin_img_switch(int floatwin_img_switch) {
            this.floatwin_img_switch = floatwin_img_switch;
        }

        public String getFloatwin_img() {
            return floatwin_img;
        }

        public void setFloatwin_img(String floatwin_img) {
            this.floatwin_img = floatwin_img;
        }

        public int getRedpacket_img_switch() {
            return redpacket_img_switch;
        }

        public void setRedpacket_img_switch(int redpacket_img_switch) {
            this.redpacket_img_switch = redpacket_img_switch;
        }

        public String getRedpacket_img() {
            return redpacket_img;
        }

        public void setRedpacket_img(String redpacket_img) {
            this.redpacket_img = redpacket_img;
        }

        @Override
        public String toString() {
            // Includes all seven fields. The two links and both tip fields are quoted, and null
            // strings print as 'null'.
            return "ContentBean{" +
                    "floatwin_status=" + floatwin_status +
                    ", floatwin_img_switch=" + floatwin_img_switch +
                    ", redpacket_img_switch=" + redpacket_img_switch +
                    ", floatwin_img='" + floatwin_img + '\'' +
                    ", redpacket_img='" + redpacket_img + '\'' +
                    ", tips_status='" + tips_status + '\'' +
                    ", tips='" + tips + '\'' +
                    '}';
        }
    }
}
