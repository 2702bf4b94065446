/*
 * Sends a registration request to api/user_register.php and, when the server reports success with
 * a uid, logs the new user in. getURLParam signs the common parameters, the caller's extraParams
 * and reg_mac. apply reduces failure responses to the status code, both messages and an empty
 * content object. onNext reports a first registration, starts a login with the name and password
 * kept in UserConfig for registration, and shows the server's msg_cn.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.PluginReportWrap;
import com.obvifen.sdk.entity.eventbus.RegisterVerifyCodeReportWrap;
import com.obvifen.sdk.entity.net.MainViewStatusBean;
import com.obvifen.sdk.entity.net.UserRegisterBean;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserRegister extends BaseRequest {

    @Override
    public Map<String, String> getURLParam() {
        // gLoginKey 为空时，视作请求异常，消除该色请求
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(RequestParamsUtils.getBaseCommonParams());
        // Caller values override common ones with the same key; reg_mac is put afterwards and
        // replaces any caller-supplied reg_mac.
        params.putAll(extraParams);
        params.put("reg_mac", InfoConfig.macAddress);

        // Only imei is added after signing, so it alone is left out of the ticket; unlike the
        // login and statistics requests, no serialnumber or client_uid is sent.
        params.put("ticket", RequestUtils.buildSign(params, QdSdkConfig.getgLoginKey()));
        params.put("imei", InfoConfig.IMEI);
        return params;
    }

    @Override
    protected String getURLAction() {
        return "api/user_register.php";
    }

    @Override
    protected void addExtraParams(Map map) {
        super.addExtraParams(map);
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }

    @Override
    public void onNext(JSONObject result) {
        super.onNext(result);
        UserRegisterBean dataBean = (UserRegisterBean) result;
        // This block runs only for the phone registration success code; a success without a uid
        // still posts RegisterVerifyCodeReportWrap but skips the report and the login.
        if (dataBean.getStatus_code() == HttpConfig.CONSTANT_VERIFICATION_REGISTER_WITH_PHONE_SUCCESS_CODE) {
            if (StringUtils.isStringValid(dataBean.getContent().getUid())) {
                String uid = dataBean.getContent().getUid();
                Map<String, String> uidMap = new HashMap<>();
                uidMap.put("uid", uid);
                // Only first_login == 1 is reported as REGISTER; this method posts no LOGIN
                // report.
                if (dataBean.getContent().getFirst_login() == 1) {
                    EventBus.getDefault().post(new PluginReportWrap(PluginReportWrap.Type.REGISTER, uidMap));
                }
                // The response carries no credentials, so the name and password must be stored in
                // UserConfig before this request is sent.
                String username = UserConfig.getInstance().getmRegisterUsername();
                String userpassword = UserConfig.getInstance().getmRegisterPassword();
                RequestHelper.login(new SdkAccount(uid, username, userpassword, 1));
            }
            EventBus.getDefault().post(new RegisterVerifyCodeReportWrap());
        }
        // The main-view check and the msg_cn toast run for every response, failed or successful.
        RequestUtils.sendRequest(new CheckMainViewStatus(), MainViewStatusBean.class);
        ToastUtils.show(dataBean.getMsg_cn());
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    /**
     * 状态码不为 1000 时，只保留状态码和提示信息，content 置为空对象
     */
    @Override
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        String responseData = responseBody.string();
        Logger.d("后台返回的原始数据 responseBody = " + responseData);
        JSONObject jsonObject = new JSONObject(responseData);
        // The cast requires status_code to be parsed as an int. Successful bodies pass through
        // unchanged; a failure keeps status_code, msg_en and msg_cn and receives an empty content
        // object in place of the server's content.
        if (HttpConfig.CONSTANT_VERIFICATION_REGISTER_WITH_PHONE_SUCCESS_CODE != (int) jsonObject.get("status_code")) {
            JSONObject newJson = new JSONObject();
            newJson.put("status_code", jsonObject.get("status_code"));
            newJson.put("msg_en", jsonObject.get("msg_en"));
            newJson.put("msg_cn", jsonObject.get("msg_cn"));
            JSONObject contentObj = new JSONObject();
            newJson.put("content", contentObj);
            jsonObject = newJson;
        }
        return ResponseBody.create(MediaType.parse(jsonObject.toString()), jsonObject.toString());
    }

}
