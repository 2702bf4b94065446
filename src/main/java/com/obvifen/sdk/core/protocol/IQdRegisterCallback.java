/*
 * Registration callback whose success hook receives the registered user name.
 */
package com.obvifen.sdk.core.protocol;

/**
 * Sdk注册Account回调
 *
 */
public interface IQdRegisterCallback {

    void success(String userName);
}
