/*
 * Fetches the floating-window settings, copies them into QdSdkConfig statics, and always posts
 * CheckFloatwinWrap on EventBus. getURLParam signs the common params, and apply logs and re-wraps
 * the raw reply. onNext applies the settings only when the reply code matches
 * HttpConfig.CONSTANT_FLOAT_WINDOW_STATUS_SUCCESS_CODE.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.eventbus.CheckFloatwinWrap;
import com.obvifen.sdk.entity.net.CheckFloatwinStatusBean;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Describe: check_floatwin_status.php
 */
public class CheckFloatwinStatus extends BaseRequest {


    @Override
    protected String getURLAction() {
        return "api/check_floatwin_status.php";
    }

    @Override
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        // string() consumes the body, so a new ResponseBody is built from the same text.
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
        CheckFloatwinStatusBean floatwinStatusBean = (CheckFloatwinStatusBean) jsonObject;
        // The code is parsed as an int only after the empty check; a non-numeric code makes
        // Integer.parseInt throw NumberFormatException.
        if(StringUtils.isStringValid(floatwinStatusBean.getCode()) && Integer.parseInt(floatwinStatusBean.getCode()) == HttpConfig.CONSTANT_FLOAT_WINDOW_STATUS_SUCCESS_CODE){
            QdSdkConfig.setgFloatWindowSwitch(floatwinStatusBean.getContent().getFloatwin_status());
            String tips_status = floatwinStatusBean.getContent().getTips_status();
            String tips = floatwinStatusBean.getContent().getTips();
            String floatwin_img = floatwinStatusBean.getContent().getFloatwin_img();
            int redpacket_img_switch = floatwinStatusBean.getContent().getRedpacket_img_switch();
            String redpacket_img = floatwinStatusBean.getContent().getRedpacket_img();
            // A missing tips_status switches the ad off. It becomes "0" and the tip text becomes
            // "", so the ad switch is set to 0 and the ad text is empty.
            if(tips_status == null){
                tips_status = "0";
                tips = "";
            }
            QdSdkConfig.setgFloatWindowAdSwitch(Integer.parseInt(tips_status));
            // floatwin_status feeds both the window switch and the image switch.
            QdSdkConfig.setgFloatWindowImgSwitch(floatwinStatusBean.getContent().getFloatwin_status());
            QdSdkConfig.setgFloatWindowAdStr(tips);
            QdSdkConfig.setgFloatWindowUrl(floatwin_img);
            QdSdkConfig.setgFloatImgSwitch(redpacket_img_switch);
            QdSdkConfig.setgFloatImgPath(redpacket_img);
        }
        // The event is posted on every reply, success or not, and only after the settings above
        // are written.
        EventBus.getDefault().post(new CheckFloatwinWrap());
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
            // Null tells the caller that no login key is set; no map is built.
            return null;
        }
        //公共参数
        Map<String, String> urlParamsMap = RequestParamsUtils.getBaseCommonParams();
        //签名
        String sign = RequestUtils.buildSign(urlParamsMap, QdSdkConfig.getgLoginKey());
        // The ticket covers the common params only; imei is put after signing.
        urlParamsMap.put("ticket", sign);
        urlParamsMap.put("imei", InfoConfig.IMEI);
        return urlParamsMap;
    }



}
