/*
 * Asks the server, by device MAC address, whether registration needs phone binding. onNext stores
 * the returned status code in UserConfig as that state for later register steps, and getURLParam
 * supplies the signed parameters.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.net.CheckDeviceBean;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.json.JSONObject;

/**
 * Describe: 设备检测用于确定是否需要绑定手机
 */
public class CheckDevice extends BaseRequest {

    @Override
    protected String getURLAction() {
        return "api/check_device.php";
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }

    @Override
    public void onNext(JSONObject jsonObject) {
        super.onNext(jsonObject);
        // The cast assumes the parsed reply is a CheckDeviceBean; the status code is stored as is,
        // whatever its value.
        CheckDeviceBean checkDeviceBean = (CheckDeviceBean) jsonObject;
        //设置后续流程数据
        UserConfig.getInstance().setmRegisterNeedBindPhoneState(
                checkDeviceBean.getStatus_code());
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
            // A null map signals that no login key is set, so there are no request parameters to
            // sign.
            return null;
        }
        //公共参数
        Map<String, String> urlParamsMap = RequestParamsUtils.getBaseCommonParams();
        //设备号
        urlParamsMap.put("device_mac", InfoConfig.macAddress);
        //签名
        String sign = RequestUtils.buildSign(urlParamsMap, QdSdkConfig.getgLoginKey());
        // device_mac is put before buildSign and is signed; imei is added after and is not.
        urlParamsMap.put("ticket", sign);
        urlParamsMap.put("imei", InfoConfig.IMEI);
        return urlParamsMap;
    }

}
