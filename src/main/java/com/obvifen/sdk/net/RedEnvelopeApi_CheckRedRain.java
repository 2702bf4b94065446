/*
 * Checks a red rain activity and saves the money amount and get interval it returns into
 * RedConfig. The params are the base common params plus extraParams, signed with the login key
 * into a ticket. apply normalizes the body so that data is always an object, which lets onNext
 * read getData().getMoney() and getGet_interval() directly. RedConfig is updated before the
 * listener runs, so the callback sees the new values.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.RedConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.protocol.IResonpseCallback;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.net.CheckRedRainApiBean;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动信息api
 */

public class RedEnvelopeApi_CheckRedRain extends BaseRequest {

    private Integer currenttime;
    public RedEnvelopeApi_CheckRedRain() {
    }

    @Override
    public Map<String, String> getURLParam() {

        // A missing login key yields null instead of a param map.
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.putAll(RequestParamsUtils.getBaseCommonParams());
        mapParams.putAll(extraParams);
        // The ticket is derived from every param already in the map, so params added later are
        // unsigned.
        String ticket = RequestUtils.buildSign(mapParams, QdSdkConfig.getgLoginKey());
        mapParams.put("ticket", ticket);
        return mapParams;
    }

    @Override
    protected String getURLAction() {
        return "floatwin/red_envelope_api.php";
    }

    @Override
    protected void addExtraParams(Map extraParams) {
        super.addExtraParams(extraParams);
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }

    @Override
    public void onNext(JSONObject t) {
        super.onNext(t);
        // The response code is not checked, so any response that reaches onNext must carry a data
        // object with these fields.
        CheckRedRainApiBean bean = (CheckRedRainApiBean) t;
        String money = bean.getData().getMoney();
        int get_interval = bean.getData().getGet_interval();
        RedConfig.getInstance().setPrice(money);
        // The interval is stored as an int here, unlike the string intervals the other red
        // envelope requests store.
        RedConfig.getInstance().setInterval(get_interval);
        // The listener is called only after both values are in RedConfig.
        if(listener != null){
            listener.success(t);
        }
    }

    @Override
    protected void setListener(IResonpseCallback callback) {
        listener = callback;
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
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        String responseBodyStr = responseBody.string();
        Logger.d("url = " + getURLAction() + ",后台返回的原始数据 responseBody = " + responseBodyStr);

        // 这里需要处理返回数据是 JSONObject或者JSonArray格式
        JSONObject originJson = new JSONObject(responseBodyStr);
        // 对特殊返回情况进行处理：把包括在JSonArray里面的json转换为 JSONObject
        Logger.d("类型" + originJson.get("data").getClass());
        // An array in data is collapsed to its last element, so [{x},{y}] becomes {y} and []
        // becomes {}, which keeps getData() an object.
        Object dataObject = originJson.get("data");
        if(dataObject instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) dataObject;
            JSONObject jsonObject = new JSONObject();
            for (int i = 0 ; i < jsonArray.length() ; i++) {
                jsonObject = jsonArray.getJSONObject(i);
            }
            originJson.put("data", jsonObject);
        }
        // The serialized JSON goes into a new body because the original stream was read by
        // string().
        return ResponseBody.create(MediaType.parse(originJson.toString()), originJson.toString());
    }
}
