/*
 * Models the main-view configuration reply: an int code, two messages, and a content object with
 * registration, login, logo, age-logo and customer-center settings. code is an int, so the sample
 * success code 100 is compared as a number. The class defines no toString of its own, so printing
 * it falls back to the inherited JSONObject toString.
 */
package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

public class MainViewStatusBean extends JSONObject {

    /**
     * code : 100
     * message : successful!!!
     * msg_cn : 请求成功
     * content : {"account_register":"1","speed_register":"1","logo":"#Logo.png","jiyan_onkey_login":1}
     */

    private int code;
    private String message;
    private String msg_cn;
    private ContentBean content;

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
     * Mixes types: account_register and speed_register are Strings that must be compared as text
     * such as "1". The other switches are ints that default to 0 when unset.
     */
    public static class ContentBean {
        /**
         * account_register : 1
         * speed_register : 1
         * logo : #Logo.png
         * jiyan_onkey_login : 1
         */

        //账号注册开关，0表示关闭，1表示开启
        private String account_register;
        //账号注册绑定手机号状态，0表示不开启手机号绑定，1表示强制用户绑定手机号
        private int account_register_bind_phone;
        //手机VAC注册开关: 0:关闭状态 1:全屏VAC上强制显示 2:非全屏VAC
        private int phone_speed_register;
        //极验一键登录开关，1：开启，0：关闭
        private int jiyan_onkey_login;
        //一键注册回显账号密码开关，0：关闭 1：开启
        private String speed_register;
        //LOGO链接，0表示不展示，其余为图片链接
        private String logo;
        //单机游戏实名认证右侧年龄logo开关，0：关闭，1：开启
        private int right_age_logo_switch;
        //实名认证logo图片链接，当right_age_logo_switch为 1 时有效
        private String right_age_logo_img;
        //客服中心开关（咨询开关），0：关闭，1：开启
        private int customer_center_switch;
        //客服中心地址
        private String customer_center_url;
        //实名认证跳转链接
        private String right_age_logo_url;

        /**
         * The getters are in a different order from the fields. Each returns its field unchanged,
         * so a missing value comes back only as Java's default, 0 or null.
         */
        public int getAccount_register_bind_phone() {
            return account_register_bind_phone;
        }

        public void setAccount_register_bind_phone(int account_register_bind_phone) {
            this.account_register_bind_phone = account_register_bind_phone;
        }

        /**
         * This value has three states, 0, 1 and 2, so a test such as != 0 lumps the full-screen
         * and non-full-screen cases together.
         */
        public int getPhone_speed_register() {
            return phone_speed_register;
        }

        public void setPhone_speed_register(int phone_speed_register) {
            this.phone_speed_register = phone_speed_register;
        }

        public String getAccount_register() {
            return account_register;
        }

        public void setAccount_register(String account_register) {
            this.account_register = account_register;
        }

        public String getSpeed_register() {
            return speed_register;
        }

        public void setSpeed_register(String speed_register) {
            this.speed_register = speed_register;
        }

        /**
         * Returns the raw string. Callers must check for "0" before treating it as a link.
         */
        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getJiyan_onkey_login() {
            return jiyan_onkey_login;
        }

        public void setJiyan_onkey_login(int jiyan_onkey_login) {
            this.jiyan_onkey_login = jiyan_onkey_login;
        }

        public int getRight_age_logo_switch() {
            return right_age_logo_switch;
        }

        public void setRight_age_logo_switch(int right_age_logo_switch) {
            this.right_age_logo_switch = right_age_logo_switch;
        }

        /**
         * Meaningful only when getRight_age_logo_switch returns 1; otherwise it may be unset and
         * return null.
         */
        public String getRight_age_logo_img() {
            return right_age_logo_img;
        }

        public void setRight_age_logo_img(String right_age_logo_img) {
            this.right_age_logo_img = right_age_logo_img;
        }

        public int getCustomer_center_switch() {
            return customer_center_switch;
        }

        public void setCustomer_center_switch(int customer_center_switch) {
            this.customer_center_switch = customer_center_switch;
        }

        /**
         * Read this together with getCustomer_center_switch. This getter returns the URL without
         * checking the switch.
         */
        public String getCustomer_center_url() {
            return customer_center_url;
        }

        public void setCustomer_center_url(String customer_center_url) {
            this.customer_center_url = customer_center_url;
        }

        public String getRight_age_logo_url() {
            return right_age_logo_url;
        }

        public void setRight_age_logo_url(String right_age_logo_url) {
            this.right_age_logo_url = right_age_logo_url;
        }
    }
}
