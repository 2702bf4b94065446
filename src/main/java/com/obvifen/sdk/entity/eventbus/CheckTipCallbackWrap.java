/*
 * Wraps one JSON object holding tip data. The object is set only in the constructor, and the class
 * has no setter.
 */
package com.obvifen.sdk.entity.eventbus;

import org.json.JSONObject;

public class CheckTipCallbackWrap {
    private JSONObject tipBean;

    public CheckTipCallbackWrap(JSONObject tipBean) {
        this.tipBean = tipBean;
    }

    public JSONObject getTipBean() {
        return tipBean;
    }
}
