package com.obvifen.sdk.service;

import com.obvifen.sdk.config.UserConfig;

/** What the customer-service page knows of the user: the uid of the signed-in account ("" when none). */
class QdUserInfo {

    static String output(String key) {
        String value = "uid".equals(key) ? UserConfig.getInstance().getmUid() : null;
        return value == null ? "" : value;
    }
}
