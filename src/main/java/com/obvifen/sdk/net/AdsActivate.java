/*
 * Builds the signed parameters for the ads/activate.php call and turns its plain-text reply into a
 * small JSON body. The map is made of the common base params, the caller's extra params, the user
 * agent and the device id. A ticket is signed over them with the login key, and imei is added
 * after signing. apply logs whether the reply was exactly "success" and wraps the raw text under
 * msg; onNext ignores the result.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.feature.CallbackManager;
import com.obvifen.sdk.utils.RequestParamsUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 激活接口
 */
public class AdsActivate extends BaseRequest {

    @Override
    protected String getURLAction() {
        return "ads/activate.php";
    }

    @Override
    public Map<String, String> getURLParam() {
        // Without a valid login key there is nothing to sign with, so null is returned instead of
        // a parameter map.
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(RequestParamsUtils.getBaseCommonParams());
        // Extras are added after the base params, so they override any equal key, and ad_ua and
        // device below override both.
        params.putAll(extraParams);
        params.put("ad_ua", CallbackManager.getUA());
        params.put("device", InfoConfig.IMEI);

        // The ticket covers every entry added so far; anything put into params afterwards is not
        // signed.
        String ticket = RequestUtils.buildSign(params, QdSdkConfig.getgLoginKey());
        params.put("ticket", ticket);

        //imei 在签名之后加入，不参与签名
        params.put("imei", InfoConfig.IMEI);

        return params;
    }

    @Override
    public void onNext(JSONObject object) {
    }

    @Override
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        String string = responseBody.string();
        Logger.d("后台返回的原始数据 responseBody = "+string);
        // Only the exact reply "success" counts as a successful activation; the text is passed on
        // in both cases.
        if (string.equals("success")) {
            Logger.d("激活上报成功");
        } else {
            Logger.e("激活上报失败");
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", string);
        return ResponseBody.create(MediaType.parse(jsonObject.toString()), jsonObject.toString());
    }
}
