package com.obvifen.sdk.entity.eventbus;

/**
 * Event carrying the Alipay resultStatus code.
 */
public class PayCompleteWrap {
    /**
     * The Alipay status as a number, e.g. 9000 for "9000".
     */
    private int code;

    public PayCompleteWrap(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
