/*
 * Sends a signed request to the floating-window game check action and does nothing with the reply
 * beyond the base handling. getURLParam merges the common params with extraParams and signs them,
 * and apply logs the raw reply and re-wraps its text. Every other override only delegates to
 * BaseRequest.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Describe: 推广检测玩家
 */
public class CheckFloatwinGame extends BaseRequest {


    @Override
    protected String getURLAction() {
        return "api/check_floatwin_game.php";
    }

    @Override
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        // string() reads the body once, so the text is re-wrapped into a new ResponseBody for the
        // later stages.
        String responseResult = responseBody.string();
        Logger.d("后台返回的原始数据 responseBody = " + responseResult);
        MediaType mediaType = MediaType.parse(responseResult);
        return ResponseBody.create(mediaType, responseResult);
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }

    @Override
    public void onNext(JSONObject jsonObject) {
        super.onNext(jsonObject);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }


    @Override
    public Map<String, String> getURLParam() {
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            // Null is returned when the login key is invalid, before any map is built.
            return null;
        }
        // extraParams is merged after the common params, so a clashing key takes the extra value.
        // The ticket covers both sets, while imei, put after signing, lies outside it.
        Map<String, String> urlParamsMap = new HashMap<>();
        //公共参数
        urlParamsMap.putAll(RequestParamsUtils.getBaseCommonParams());
        //额外参数
        urlParamsMap.putAll(extraParams);
        //签名
        String sign = RequestUtils.buildSign(urlParamsMap, QdSdkConfig.getgLoginKey());
        urlParamsMap.put("ticket", sign);
        urlParamsMap.put("imei", InfoConfig.IMEI);
        return urlParamsMap;
    }

    @Override
    protected void addExtraParams(Map extraParams) {
        super.addExtraParams(extraParams);
    }

}
