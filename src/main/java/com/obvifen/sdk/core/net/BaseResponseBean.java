package com.obvifen.sdk.core.net;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

/**
 *  普通情况的响应情况，做属性适配接口返回的情况
 *
 */
public class BaseResponseBean<J extends ResponseBody, T> implements Function<J, T> {
    Class<T> tClass;
    /**
     * tClass is the target type Gson builds from each response body.
     */
    public BaseResponseBean(Class<T> tClass) {
        this.tClass = tClass;
    }

    /**
     * 处理返回结果
     */
    @Override
    public T apply(J responseBody) throws Exception {
        // string() reads the body fully and closes it, so the body can only be read once.
        String json = responseBody.string();
        // Every reply passes here, login replies with their password and ticket too, so only the
        // length is logged.
        Logger.d("原始数据 调整格式后 responseBody length = " + json.length());
        return new Gson().fromJson(json, tClass);
    }
}
