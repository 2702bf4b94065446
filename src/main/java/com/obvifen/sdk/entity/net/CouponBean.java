/*
 * Coupon-list reply: an int code, a Chinese message and a data object. The data object holds one
 * default coupon and the full list. The nested ListBean keeps every value as a string except the
 * selection flag use, which is the only field that can be changed after parsing.
 */
package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

import java.util.List;

/**
 * Response bean of api/get_coupon_list.php after CouponApi.apply has renamed data.default to
 * data.def.
 */
public class CouponBean extends JSONObject {
    private int code;
    private String msg_cn;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg_cn() {
        return msg_cn;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The field cannot be named default, because that is a Java reserved word. This is why the
         * reply key is renamed to def before the data is mapped.
         */
        private ListBean def;
        private List<ListBean> list;

        public ListBean getDef() {
            return def;
        }

        public List<ListBean> getList() {
            return list;
        }
    }

    /**
     * One coupon; close_time is epoch seconds, vaild [sic] "0" means invalid.
     */
    public static class ListBean {
        private String coupon_id;
        private String close_time;
        private String coupon_limit_money;
        private String coupon_money;
        private String name;
        /**
         * The key keeps the spelling vaild. Renaming the field would stop it from matching the
         * reply.
         */
        private String vaild;
        /**
         * This is the only field with a setter, so code can mark or unmark a coupon without
         * changing anything else.
         */
        private boolean use;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getClose_time() {
            return close_time;
        }

        public String getCoupon_limit_money() {
            return coupon_limit_money;
        }

        public String getCoupon_money() {
            return coupon_money;
        }

        public String getName() {
            return name;
        }

        public String getVaild() {
            return vaild;
        }

        public boolean isUse() {
            return use;
        }

        public void setUse(boolean use) {
            this.use = use;
        }
    }
}
