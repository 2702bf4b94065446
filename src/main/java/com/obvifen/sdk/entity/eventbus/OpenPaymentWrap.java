/*
 * Carries either a repay flag or a message, chosen by which constructor is used. The other field
 * keeps its default: msg stays null and isRePay stays false unless a setter changes them.
 */
package com.obvifen.sdk.entity.eventbus;

public class OpenPaymentWrap {

    private boolean isRePay = false;
    private String msg;

    public OpenPaymentWrap() {
        this.isRePay = false;
    }

    public OpenPaymentWrap(String msg) {
        this.msg = msg;
    }

    public OpenPaymentWrap(boolean isRePay) {
        this.isRePay = isRePay;
    }

    public boolean isRePay() {
        return isRePay;
    }

    public void setRePay(boolean rePay) {
        isRePay = rePay;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
