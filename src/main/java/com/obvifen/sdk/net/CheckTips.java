/*
 * Fetches the pre-login tip and posts the parsed CheckTipBean in a CheckTipCallbackWrap on
 * EventBus for every reply that reaches onNext. apply rewrites failed replies so that they still
 * carry a data object.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.entity.eventbus.CheckTipCallbackWrap;
import com.obvifen.sdk.entity.net.CheckTipBean;
import com.obvifen.sdk.utils.RequestParamsUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Describe: 提示接口
 */
public class CheckTips extends BaseRequest {


    @Override
    protected String getURLAction() {
        return "api/check_tip.php";
    }

    @Override
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        String responseResult = responseBody.string();
        Logger.d("后台返回的原始数据 responseBody = " + responseResult);
        // The body must be JSON with an integer code; otherwise the JSONObject constructor or
        // getInt throws JSONException.
        JSONObject jsonObject = new JSONObject(responseResult);
        if (jsonObject.getInt("code") != 0) {//非成功情况情况下拦截
            // jsonObjectData is new and empty, so both keys are put. A reply with code 1 leaves
            // here with data holding an empty appellation and content, which replaces any data the
            // server sent.
            JSONObject jsonObjectData = new JSONObject();
            if (!jsonObjectData.has("appellation"))
                jsonObjectData.put("appellation", "");
            if (!jsonObjectData.has("content"))
                jsonObjectData.put("content", "");
            jsonObject.put("data", jsonObjectData);
        }
        responseResult = jsonObject.toString();
        MediaType mediaType = MediaType.parse(responseResult);
        return ResponseBody.create(mediaType, responseResult);
    }


    @Override
    public void onNext(JSONObject jsonObject) {
        super.onNext(jsonObject);
        CheckTipBean checkTipsBean = (CheckTipBean) jsonObject;
        EventBus.getDefault().post(new CheckTipCallbackWrap(checkTipsBean));
    }

    @Override
    public Map<String, String> getURLParam() {
        //公共参数
        Map<String, String> urlParamsMap = RequestParamsUtils.getBaseCommonParams();
        // No login-key check comes before signing, and no imei is sent with this request.
        urlParamsMap.put("ac", "before_login");
        //签名
        String sign = RequestUtils.buildSign(urlParamsMap, QdSdkConfig.getgLoginKey());
        urlParamsMap.put("ticket", sign);
        return urlParamsMap;
    }

}
