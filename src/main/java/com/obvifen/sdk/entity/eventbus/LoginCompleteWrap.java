/*
 * Carries the user-center JSON object given at construction. The setter can replace it later,
 * including with null.
 */
package com.obvifen.sdk.entity.eventbus;

import org.json.JSONObject;

public class LoginCompleteWrap {
    private JSONObject userCenterBean;

    public LoginCompleteWrap(JSONObject userCenterBean) {
        this.userCenterBean = userCenterBean;
    }

    public JSONObject getUserCenterBean() {
        return userCenterBean;
    }

    public void setUserCenterBean(JSONObject userCenterBean) {
        this.userCenterBean = userCenterBean;
    }
}
