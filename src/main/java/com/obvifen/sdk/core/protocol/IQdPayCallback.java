/*
 * Payment result callback: success carries nothing, fail carries a message string.
 */
package com.obvifen.sdk.core.protocol;

/**
 * SDK支付回调
 *
 */

public interface IQdPayCallback {

    void success();

    void fail(String msg);
}
