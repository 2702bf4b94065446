/*
 * Fetches red-dot settings for the floating window. On a 1000 code it stores the display rule in
 * the static FloatWebView.redPointModule and may start a polling timer. getURLParam signs the
 * common params plus the user name, apply logs and re-wraps the raw reply, and onNext applies the
 * result.
 */
package com.obvifen.sdk.net;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.TimerConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.net.CheckFloatwinRedBean;
import com.obvifen.sdk.feature.floatwindow.FloatWebView;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Describe: 检测玩家红点信息
 */
public class CheckFloatwinRed extends BaseRequest {

    @Override
    protected String getURLAction() {
        return "api/check_floatwin_red.php";
    }

    @Override
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        Log.e("wutest","请求红点---111");
        // string() consumes the body, so the same text is re-wrapped into a new ResponseBody for
        // the later stages.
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
        CheckFloatwinRedBean bean = (CheckFloatwinRedBean) jsonObject;
        // Only code "1000" is handled; any other reply leaves redPointModule and the timer
        // unchanged.
        if (bean.getCode().equals("1000")) {
            //拿到轮询间隔时间
            int time = bean.getContent().getFloatwin_interval();
            Log.e("wutest", "time: "+time);
            //拿到红点显示规则
            FloatWebView.redPointModule = bean.getContent().getFloatwin_module();
            // The timer starts only for an interval of 300 or more. An interval of 120 starts
            // nothing, while 600 calls timerCheckRedPointStart(600).
            if (time >= 300) {
                //开启主动请求红点信息定时器
                TimerConfig.timerCheckRedPointStart(time);
            }
        }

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
            return null;
        }
        // plat_user_name is the one-key register username when that is a valid string; otherwise
        // it is the current account's user_name.
        Map<String, String> urlParamsMap = new HashMap<>();
        //公共参数
        urlParamsMap.putAll(RequestParamsUtils.getBaseCommonParams());
        //用户中心ID
        urlParamsMap.put("plat_user_name", StringUtils.isStringValid(UserConfig.getInstance().getmOneKeyRegisterUsername())
                ? UserConfig.getInstance().getmOneKeyRegisterUsername()
                : UserConfig.getInstance().getCurrentAccount().user_name);
        //签名
        String sign = RequestUtils.buildSign(urlParamsMap, QdSdkConfig.getgLoginKey());
        // Only the common params and plat_user_name are signed; imei is added after the ticket.
        urlParamsMap.put("ticket", sign);
        urlParamsMap.put("imei", InfoConfig.IMEI);
        return urlParamsMap;
    }

    @Override
    protected void addExtraParams(Map extraParams) {
        super.addExtraParams(extraParams);
    }

}
