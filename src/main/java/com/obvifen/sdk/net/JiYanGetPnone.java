/*
 * Asks the server to validate a phone session through the jiYan module's validate action and only
 * logs the outcome. getURLParam builds the signed request map, and apply logs the body and passes
 * it through unchanged. onNext logs the returned phone on code 0 and a failure line otherwise; it
 * stores nothing and posts nothing.
 */
package com.obvifen.sdk.net;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.net.JiYanGetPhoneBean;
import com.obvifen.sdk.utils.RequestParamsUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class JiYanGetPnone extends BaseRequest<ResponseBody, ResponseBody> {
    @Override
    public void onNext(JSONObject data) {
        JiYanGetPhoneBean jiYanGetPhoneBean = (JiYanGetPhoneBean) data;
        if(jiYanGetPhoneBean.getCode() == 0){
            Log.e("guoshijie",jiYanGetPhoneBean.getData().getPhone()+"sss");
        }else{
            Log.e("guoshijie","jiyan获取失败");
        }
    }

    @Override
    protected String getURLAction() {
        return "api.php";
    }

    @Override
    public Map<String, String> getURLParam() {
        // Without a login key no signature can be made, so null is returned instead of a parameter
        // map.
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }

        Map<String, String> common = new HashMap<>();

        common.putAll(RequestParamsUtils.getBaseCommonParams());
        // extraParams are merged after the base params, so a key present in both takes the
        // extraParams value.
        common.putAll(extraParams);

        common.put("mc", "jiYan");
        common.put("ma", "validate");
        common.put("device", InfoConfig.IMEI);
        // The signature covers device but not imei, because imei is put after the ticket.
        common.put("ticket", RequestUtils.buildSign(common, QdSdkConfig.getgLoginKey()));
        common.put("imei", InfoConfig.IMEI);
        return common;
    }

    @Override
    protected void addExtraParams(Map<String, String> p) {
        super.addExtraParams(p);
    }

    @Override
    public ResponseBody apply(ResponseBody t) throws Exception {
        String responseBody = t.string();
        Logger.d("后台返回的原始数据 responseBody = " + responseBody);
        // The body is rebuilt from the string because OkHttp's string() reads the original body
        // through, and it can only be read once.
        return ResponseBody.create(MediaType.parse(responseBody), responseBody);
    }
}
