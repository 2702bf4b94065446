package com.obvifen.sdk.core.protocol;

import com.obvifen.sdk.core.entity.LoginCallbackBean;

/**
 * SDK登录Account回调
 *
 */

public interface IQdLoginCallback {

    //SDK登录成功,输出实体用户信息
    void success(LoginCallbackBean info);

    //SDK登录失败
    void fail(String msg);
}
