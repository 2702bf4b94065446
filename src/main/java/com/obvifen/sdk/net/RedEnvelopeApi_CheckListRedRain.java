/*
 * Fetches the list of red rain activities and stores it in RedConfig. It uses the same action path
 * and the same signed params as the other red envelope requests: common params, then extraParams,
 * then a ticket from the login key. Only the extraParams set on the request therefore tell these
 * requests apart. apply checks that the body parses as a JSON object and passes the text through
 * unchanged, so a data array reaches onNext intact as a list of DataBean.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.RedConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.protocol.IResonpseCallback;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.net.CheckListRedRainApiBean;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 拉取活动信息api
 */

public class RedEnvelopeApi_CheckListRedRain extends BaseRequest {

    private Integer currenttime;
    public RedEnvelopeApi_CheckListRedRain() {
    }

    @Override
    public Map<String, String> getURLParam() {

        // A missing login key yields null instead of an unsigned map.
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.putAll(RequestParamsUtils.getBaseCommonParams());
        mapParams.putAll(extraParams);
        // The signature covers the common params and extraParams together, so changing either
        // after this line leaves the ticket stale.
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
        // Unlike the other red envelope requests, no code is checked here. The list is stored in
        // RedConfig, even when null or empty, and the listener is called for every response that
        // reaches onNext.
        CheckListRedRainApiBean bean = (CheckListRedRainApiBean) t;
        List<CheckListRedRainApiBean.DataBean> data = bean.getData();
        RedConfig.getInstance().setRedRainList(data);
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

        // 校验返回数据是否为合法的 JSONObject，原样返回
        new JSONObject(responseBodyStr);
        // Reaching this line means the text parsed as a JSON object, because the constructor above
        // throws on anything else. A new body is built from the same string because string()
        // consumed the original.
        return ResponseBody.create(MediaType.parse(responseBodyStr), responseBodyStr);
    }
}
