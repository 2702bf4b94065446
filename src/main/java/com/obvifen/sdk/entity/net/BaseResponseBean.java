package com.obvifen.sdk.entity.net;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

/**
 * RxJava mapper that parses an OkHttp response body into tClass with Gson.
 */
public class BaseResponseBean<J extends ResponseBody, T> implements Function<J, T> {

    /**
     * 响应体解析的目标类型
     */
    Class<T> tClass;

    public BaseResponseBean(Class<T> tClass) {
        this.tClass = tClass;
    }

    @Override
    public T apply(J responseBody) throws Exception {
        // string() reads and consumes the body, so it can be read only once. The result is reused
        // for both the log and the parse; login replies carry a password and ticket, so only the
        // length is logged.
        String jsonString = responseBody.string();
        Logger.d("原始数据 调整格式后 responseBody length = " + jsonString.length());

        Gson gson = new Gson();
        // An empty body makes Gson return null. Malformed JSON throws, and the exception fails the
        // stream.
        return gson.fromJson(jsonString, tClass);
    }
}
