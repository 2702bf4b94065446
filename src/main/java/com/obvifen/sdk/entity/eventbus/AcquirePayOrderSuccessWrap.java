/*
 * Pairs a payment type string with the JSON object describing a fetched pay order, so one object
 * carries both to whoever receives it.
 */
package com.obvifen.sdk.entity.eventbus;

import org.json.JSONObject;

public class AcquirePayOrderSuccessWrap {
    private String payType;
    private JSONObject chargeBean;

    public AcquirePayOrderSuccessWrap(String payType, JSONObject chargeBean) {
        this.payType = payType;
        this.chargeBean = chargeBean;
    }

    public JSONObject getChargeBean() {
        return chargeBean;
    }

    public void setChargeBean(JSONObject chargeBean) {
        this.chargeBean = chargeBean;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        // Calls toString on chargeBean directly, so chargeBean must be non-null when this runs. A
        // null payType prints as null.
        return "AcquirePayOrderSuccessWrap{" +
                "payType='" + payType + '\'' +
                ", chargeBean=" + chargeBean.toString() +
                '}';
    }
}
