/*
 * Fetches the game's login-view configuration, hands it to MainViewConfig.setStatus, and posts the
 * age-logo image in a CheckMainViewStatusWrap on EventBus. getURLParam signs the common params
 * plus the ac action and the MAC address. apply logs and re-wraps the raw reply, and onNext
 * applies the content.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.eventbus.CheckMainViewStatusWrap;
import com.obvifen.sdk.entity.net.MainViewStatusBean;
import com.obvifen.sdk.utils.RequestParamsUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Describe: 获取游戏配置接口
 */
public class CheckMainViewStatus extends BaseRequest {

    @Override
    protected String getURLAction() {
        return "api/get_game_config.php";
    }

    @Override
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        // string() consumes the body, so the text is re-wrapped into a new ResponseBody for the
        // later stages.
        String responseResult = responseBody.string();
        Logger.d("后台返回的原始数据 responseBody = " + responseResult);
        MediaType mediaType = MediaType.parse(responseResult);
        return ResponseBody.create(mediaType, responseResult);
    }

    @Override
    public void onNext(JSONObject jsonObject) {
        super.onNext(jsonObject);
        // The cast assumes the parsed reply is a MainViewStatusBean.
        MainViewStatusBean mainViewStatusBean = (MainViewStatusBean) jsonObject;
        // A failure reply has no content: the status and the age logo stay as they are.
        if (mainViewStatusBean.getContent() == null) {
            return;
        }
        //设置相应状态
        MainViewConfig.setStatus(mainViewStatusBean.getContent().getLogo(),
                mainViewStatusBean.getContent().getSpeed_register(),
                mainViewStatusBean.getContent().getAccount_register(),
                mainViewStatusBean.getContent().getAccount_register_bind_phone(),
                mainViewStatusBean.getContent().getPhone_speed_register(),
                mainViewStatusBean.getContent().getJiyan_onkey_login(),
                mainViewStatusBean.getContent().getRight_age_logo_switch(),
                mainViewStatusBean.getContent().getCustomer_center_switch(),
                mainViewStatusBean.getContent().getCustomer_center_url(),
                mainViewStatusBean.getContent().getRight_age_logo_url());


        // The age-logo image goes out only in the event, while its switch and URL were passed to
        // setStatus above. The post comes after setStatus, so the new status is already set when
        // it is sent.
        EventBus.getDefault().post(new CheckMainViewStatusWrap(mainViewStatusBean.getContent().getRight_age_logo_img()));
    }

    @Override
    public Map<String, String> getURLParam() {
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            // Null means no login key is set; no map is built.
            return null;
        }
        //公共参数
        Map<String, String> urlParamsMap = RequestParamsUtils.getBaseCommonParams();
        // The action name and reg_mac are put before buildSign and so are signed; imei is added
        // after the ticket and is not.
        urlParamsMap.put("ac", "speed_register_logo_status");
        urlParamsMap.put("reg_mac", InfoConfig.macAddress);
        //签名
        String sign = RequestUtils.buildSign(urlParamsMap, QdSdkConfig.getgLoginKey());
        urlParamsMap.put("ticket", sign);
        urlParamsMap.put("imei", InfoConfig.IMEI);
        return urlParamsMap;
    }

}
