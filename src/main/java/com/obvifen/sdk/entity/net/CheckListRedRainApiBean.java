/*
 * Red-envelope winners list. Each entry holds a role name, a server name and an amount, all kept
 * as text.
 */
package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

import java.util.List;

/**
 * Response bean of red_envelope_api.php with ac = get_activity_gain: the winners list.
 */
public class CheckListRedRainApiBean extends JSONObject {
    /**
     * This stays null when no list was set, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String role_name;
        private String server_name;
        private String money;

        public String getRole_name() {
            return role_name;
        }

        public String getServer_name() {
            return server_name;
        }

        public String getMoney() {
            return money;
        }
    }
}
