/*
 * Fetches the red envelope activity from floatwin/red_envelope_api.php and caches its rain data
 * and current activity time in the RedConfig singleton. getURLParam merges the base common params
 * with the request's extraParams and signs them with the login key. apply then rewrites the raw
 * body so that a data array becomes a single object. onNext receives the response as a
 * RedEnvelopeApiBean, stores the rain data and time, and only then notifies the callback set
 * through setListener.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.RedConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.protocol.IResonpseCallback;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.net.RedEnvelopeApiBean;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动信息api
 */

public class RedEnvelopeApi extends BaseRequest {

    private Integer currenttime;
    public RedEnvelopeApi() {
    }

    @Override
    public Map<String, String> getURLParam() {

        // Nothing can be signed without a valid login key, so the method returns null instead of a
        // param map.
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.putAll(RequestParamsUtils.getBaseCommonParams());
        // extraParams go in after the common params, so a key present in both takes the request's
        // own value.
        mapParams.putAll(extraParams);
        // The ticket is computed over the merged map before it is added, so it never signs itself;
        // any param put after this line is left out of the signature.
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
        RedEnvelopeApiBean bean = (RedEnvelopeApiBean) t;
        // Only code 0 is handled; any other code returns without touching RedConfig or calling the
        // listener.
        if(bean.getCode() == 0){
            List<Integer> activity_time = bean.getData().getRain().getActivity_time();
            for (int i = 0,size = activity_time.size(); i < size ; i++) {
                currenttime = activity_time.get(0);
            }
            // On a fresh instance with an empty activity_time list, currenttime stays null, and
            // then nothing is stored and the listener is not called.
            if(currenttime != null) {
                RedConfig.getInstance().setRedEnvelopeBean(bean.getData().getRain());
                // The time is stored as a decimal string, so 1700 becomes "1700".
                RedConfig.getInstance().setCurrentActivityTime(Integer.toString(currenttime));
                if (listener != null) {
                    listener.success(t);
                }
            }
        }else {
            return;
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
        // data may arrive as an object or an array, and an array is collapsed to one object. The
        // loop keeps the last element, so [{a},{b}] becomes {b} and an empty array becomes {}.
        Object dataObject = originJson.get("data");
        if(dataObject instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) dataObject;
            JSONObject jsonObject = new JSONObject();
            for (int i = 0 ; i < jsonArray.length() ; i++) {
                jsonObject = jsonArray.getJSONObject(i);
            }
            originJson.put("data", jsonObject);
        }
        // A new body is built from the rewritten JSON, because responseBody.string() has already
        // consumed the original.
        return ResponseBody.create(MediaType.parse(originJson.toString()), originJson.toString());
    }
}
