/*
 * Sends the quick-registration request to the register endpoint and reshapes its reply.
 * getURLParam gathers device identifiers and the register type from UserConfig into a signed map.
 * On code 0, apply adds msg "注册成功" to the reply's message object. Any other code replaces the body
 * with just the code and a message object holding msg_cn. The callback overrides only delegate to
 * BaseRequest.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.DeviceUtils;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class JiYanLogin extends BaseRequest<ResponseBody, ResponseBody> {


    @Override
    protected String getURLAction() {
        return "api/register.php";
    }

    @Override
    public Map<String, String> getURLParam() {

        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }

        // extraParams are not merged here, so only the base common params and the fields below are
        // sent and signed.
        Map<String, String> common = new HashMap<>();

        common.putAll(RequestParamsUtils.getBaseCommonParams());

        common.put("ac", "speed_register");
        common.put("reg_mac", InfoConfig.macAddress);
        common.put("androidid", InfoConfig.androidId);
        common.put("deviceid", InfoConfig.deviceId);
        common.put("unique_id", DeviceUtils.readUniqueId());
        common.put("speed_register_type", UserConfig.getInstance().getmSpeedRegisterType());
        // Everything put above is covered by the ticket; imei goes in afterwards and is not
        // signed.
        common.put("ticket", RequestUtils.buildSign(common, QdSdkConfig.getgLoginKey()));
        common.put("imei", InfoConfig.IMEI);

        return common;
    }

    @Override
    protected void addExtraParams(Map<String, String> p) {
        super.addExtraParams(p);
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }

    @Override
    public void onNext(JSONObject data) {
        super.onNext(data);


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
    public ResponseBody apply(ResponseBody t) throws Exception {

        String responseBody = t.string();
        // 返回数据含有密码和登录票据，不输出原始内容
        Logger.d("后台返回的原始数据 responseBody length = " + responseBody.length());
        JSONObject object = new JSONObject(responseBody);
        // On code 0 the message field must be a JSON object, because it is cast to one.
        if(((Integer) object.get("code")) == 0){
            JSONObject messageObject = (JSONObject)object.get("message");
            messageObject.put("msg","注册成功");
            return ResponseBody.create(MediaType.parse(object.toString()), object.toString());
        }else {
            // The error body keeps only code and message.msg_cn, so message is an object in both
            // branches.
            JSONObject errorJson = new JSONObject();
            errorJson.put("code",object.get("code"));
            JSONObject message = new JSONObject();
            message.put("msg_cn",object.get("msg_cn"));
            errorJson.put("message",message);
            return ResponseBody.create(MediaType.parse(errorJson.toString()), errorJson.toString());
        }

    }
}
