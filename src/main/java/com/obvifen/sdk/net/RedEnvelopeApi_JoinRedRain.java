/*
 * Joins a red rain activity and saves the returned activity token and user gain interval into
 * RedConfig. Params are the common params plus extraParams, signed with the login key. apply
 * collapses an array in data into a single object before onNext reads it. On a non-zero code the
 * server message is stored as the join message, but the token and interval are still read and
 * stored, and the listener still fires.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.RedConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.protocol.IResonpseCallback;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.net.JoinRedRainAPIBean;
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

public class RedEnvelopeApi_JoinRedRain extends BaseRequest {

    private Integer currenttime;
    public RedEnvelopeApi_JoinRedRain() {
    }

    @Override
    public Map<String, String> getURLParam() {

        // With no valid login key the request gets null params instead of a signed map.
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.putAll(RequestParamsUtils.getBaseCommonParams());
        mapParams.putAll(extraParams);
        // Signing happens after extraParams are merged, so the request-specific fields are covered
        // by the ticket.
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
        JoinRedRainAPIBean bean = (JoinRedRainAPIBean) t;
        // A non-zero code only records the message. The code does not return here, so the lines
        // below still need a data object in error responses.
        if(bean.getCode() != 0) {
            String message = bean.getMessage();
            RedConfig.getInstance().setJoinMessage(message);
        }
        String activity_token = bean.getData().getActivity_token();
        int get_user_gain_interval = bean.getData().getGet_user_gain_interval();
        RedConfig.getInstance().setActivityToken(activity_token);
        // The interval is stored as a decimal string, so 30 becomes "30".
        RedConfig.getInstance().setUserGainInterval(Integer.toString(get_user_gain_interval));
        // The listener runs after RedConfig holds the new token, so callers can read it inside
        // success.
        if (listener != null){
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
        // data is forced into an object: an array keeps only its last element, and an empty array
        // becomes {}.
        Object dataObject = originJson.get("data");
        if(dataObject instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) dataObject;
            JSONObject jsonObject = new JSONObject();
            for (int i = 0 ; i < jsonArray.length() ; i++) {
                jsonObject = jsonArray.getJSONObject(i);
            }
            originJson.put("data", jsonObject);
        }
        // A new body is built because the original was consumed by string().
        return ResponseBody.create(MediaType.parse(originJson.toString()), originJson.toString());
    }
}
