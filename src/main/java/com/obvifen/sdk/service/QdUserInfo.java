package com.obvifen.sdk.service;

import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.utils.StringUtils;

/**
 * What the customer-service page knows of the user: the uid of the signed-in account, or, before
 * any login, this device's id ("" when neither is known).
 */
class QdUserInfo {

    /**
     * Only the key "uid" has a value. Any other key, null included, gives "". The literal comes
     * first, so a null key is safe to compare.
     */
    static String output(String key) {
        if (!"uid".equals(key)) {
            return "";
        }
        String uid = UserConfig.getInstance().getmUid();
        return StringUtils.isStringValid(uid) ? uid : QdServiceSdk.getInstance().getDeviceId();
    }
}
