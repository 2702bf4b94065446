/*
 * Sends a signed open_login_table action to the client init-switch endpoint. onNext and the other
 * overrides only delegate to BaseRequest, so no field of the reply is read here.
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

import java.util.Map;

import org.json.JSONObject;

/**
 * Describe: 客户端初始化开关
 */
public class ClientIniSwitch extends BaseRequest {


    @Override
    protected String getURLAction() {
        return "api/client_ini_switch.php";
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
            // Null is returned when no valid login key is set.
            return null;
        }
        //公共参数
        Map<String, String> urlParamsMap = RequestParamsUtils.getBaseCommonParams();
        // action is signed along with the common params; imei is added after the ticket and lies
        // outside it.
        urlParamsMap.put("action", "open_login_table");
        //签名
        String sign = RequestUtils.buildSign(urlParamsMap, QdSdkConfig.getgLoginKey());
        urlParamsMap.put("ticket", sign);
        urlParamsMap.put("imei", InfoConfig.IMEI);
        return urlParamsMap;
    }

}
