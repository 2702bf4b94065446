/*
 * Models a pay-channel reply: a result code, English and Chinese messages, and a nested object
 * holding one int switch value per channel name. All values are kept in the class's own fields and
 * read or changed through plain getters and setters. The class extends JSONObject.
 */
package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

public class AndroidPayChannelBean extends JSONObject {

    /**
     * 请求结果返回码
     */
    private String code;

    /**
     * 请求结果英文描述信息
     */
    private String msg_en;

    /**
     * 请求结果中文描述信息
     */
    private String msg_cn;

    /**
     * 支付渠道开关状态
     */
    private PayChannelBean pay_channel;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public PayChannelBean getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(PayChannelBean pay_channel) {
        this.pay_channel = pay_channel;
    }

    @Override
    public String toString() {
        // Calls toString on pay_channel directly, so pay_channel must be set before this runs.
        // Unset string fields print as null.
        return "AndroidPayChannelBean{" +
                "code='" + code + '\'' +
                ", msg_en='" + msg_en + '\'' +
                ", msg_cn='" + msg_cn + '\'' +
                ", pay_channel=" + pay_channel.toString() +
                '}';
    }

    /**
     * Holds one int per channel name, and each is 0 until set. The class stores and prints these
     * values but does not interpret them.
     */
    public static class PayChannelBean {
        private int weixin;
        private int zhifubao;
        private int yinlian;
        private int caifutong;
        private int shenzhoufu;

        public int getWeixin() {
            return weixin;
        }

        public void setWeixin(int weixin) {
            this.weixin = weixin;
        }

        public int getZhifubao() {
            return zhifubao;
        }

        public void setZhifubao(int zhifubao) {
            this.zhifubao = zhifubao;
        }

        public int getYinlian() {
            return yinlian;
        }

        public void setYinlian(int yinlian) {
            this.yinlian = yinlian;
        }

        public int getCaifutong() {
            return caifutong;
        }

        public void setCaifutong(int caifutong) {
            this.caifutong = caifutong;
        }

        public int getShenzhoufu() {
            return shenzhoufu;
        }

        public void setShenzhoufu(int shenzhoufu) {
            this.shenzhoufu = shenzhoufu;
        }

        @Override
        public String toString() {
            return "PayChannelBean{" +
                    "weixin=" + weixin +
                    ", zhifubao=" + zhifubao +
                    ", yinlian=" + yinlian +
                    ", caifutong=" + caifutong +
                    ", shenzhoufu=" + shenzhoufu +
                    '}';
        }
    }
}
