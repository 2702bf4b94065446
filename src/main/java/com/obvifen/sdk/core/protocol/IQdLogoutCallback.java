/*
 * Callback with a single success hook for a completed account logout.
 */
package com.obvifen.sdk.core.protocol;

/**
 * Sdk注销Account回调
 *
 */
public interface IQdLogoutCallback {

    void success();
}
