/*
 * Callback with a single success hook signalling that initialization finished.
 */
package com.obvifen.sdk.core.protocol;

/**
 * SDK初始化回调
 *
 */

public interface IQdInitCallback {

    void success();
}
