/*
 * Performs one-key registration against api/register.php and, on success, turns the reply into a
 * local account. getURLParam adds action speed_register, the device identifiers and the speed
 * register type to the common params and signs them. apply reshapes every reply into {code,
 * message}, so onNext can read getMessage() on both success and failure. onNext posts
 * LoginCompleteWrap first, then on success resolves the password and reports register or login. It
 * then saves the account into UserConfig, storage and the account service, starts a CheckDevice
 * request and finally posts CheckRealNameAuthWrap.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.service.SharedPreferencesService;
import com.obvifen.sdk.core.utils.AccountUtils;
import com.obvifen.sdk.core.utils.DeviceUtils;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StorageUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.CheckRealNameAuthWrap;
import com.obvifen.sdk.entity.eventbus.LoginCompleteWrap;
import com.obvifen.sdk.entity.eventbus.PluginReportWrap;
import com.obvifen.sdk.entity.net.CheckDeviceBean;
import com.obvifen.sdk.entity.net.RegisterBean;
import com.obvifen.sdk.utils.FormatUtils;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 注册api
 */

public class Register extends BaseRequest {
    public Register() {
    }

    @Override
    public Map<String, String> getURLParam() {

        // Without a login key no ticket can be built, so the method returns null instead of
        // params.
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }

        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.putAll(RequestParamsUtils.getBaseCommonParams());
        // ac selects the speed register action on the shared register endpoint.
        mapParams.put("ac", "speed_register");
        mapParams.put("reg_mac", InfoConfig.macAddress);
        mapParams.put("androidid", InfoConfig.androidId);
        mapParams.put("deviceid", InfoConfig.deviceId);
        mapParams.put("unique_id", DeviceUtils.readUniqueId());
        mapParams.put("speed_register_type", UserConfig.getInstance().getmSpeedRegisterType());
        // Every param put before this line is covered by the ticket; anything added after it is
        // sent unsigned.
        String ticket = RequestUtils.buildSign(mapParams, QdSdkConfig.getgLoginKey());
        mapParams.put("ticket", ticket);
        // imei 不参与签名
        mapParams.put("imei", InfoConfig.IMEI);
        return mapParams;
    }

    @Override
    protected String getURLAction() {
        return "api/register.php";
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
        final RegisterBean registerBean = (RegisterBean) t;
        // The completion event is posted before the code check, so subscribers receive failed
        // registrations too.
        EventBus.getDefault().post(new LoginCompleteWrap(registerBean));

        // On failure the toast text comes from message.msg_cn, which apply builds from the
        // top-level msg_cn of an error reply.
        if (registerBean.getCode() != HttpConfig.CONSTANT_ONE_KEY_REGISTER_SUCCESS_CODE) {
            ToastUtils.show(registerBean.getMessage().getMsg_cn());
            return;
        }

        String uid = registerBean.getMessage().getUid();
        String unique_id = registerBean.getMessage().getUnique_id();
        String userName = registerBean.getMessage().getPlat_user_name();
        String user_password = registerBean.getMessage().getPwd();
        String mobilePwd = registerBean.getMessage().getPassword();
        // 1 when the user name passes FormatUtils.checkPhoneNumber, otherwise 0. It is later
        // copied onto the account in both branches.
        int isPhoneNumber = FormatUtils.checkPhoneNumber(userName) ? 1 : 0;
        int isFirstLogin = registerBean.getMessage().getFirst_login();
        // (没有返回密码 || unique_id为老用户默认值) 且没有返回手机密码时，通过本地查找当前账号
        if ((user_password == null || unique_id.equals("default")) && mobilePwd == null) {
            SdkAccount account = AccountService.getInstance().getAccountByName(userName);
            // The password is taken from the locally stored account of the same name.
            user_password = account.user_password;
        }

        // 首次登录上报注册，否则上报登录
        Map<String, String> param = new HashMap<>();
        param.put("uid", uid);
        // Only the value 1 counts as a first login; 0 or any other value reports LOGIN.
        if (isFirstLogin == 1) {
            EventBus.getDefault().post(new PluginReportWrap(PluginReportWrap.Type.REGISTER, param));
        }else {
            EventBus.getDefault().post(new PluginReportWrap(PluginReportWrap.Type.LOGIN, param));
        }
        //注册信息写入本地文件
        SdkAccount sdkAccount;
        // With a non-empty password the four-argument constructor is used; otherwise the
        // six-argument one also keeps mobilePwd.
        if(user_password != null && !user_password.equals("")){
           sdkAccount = new SdkAccount(uid, userName, user_password, 1);
        }else {
            if(user_password==null)
            {
                // A null password is turned into "" before it goes into the account, so the empty
                // branch never stores null.
                user_password = "";
            }
           sdkAccount = new SdkAccount(uid, userName, user_password, mobilePwd, isPhoneNumber, 1);
        }
        // Set after construction so that both branches carry the phone-number flag.
        sdkAccount.is_phone_number = isPhoneNumber;
        //更新user config
        UserConfig.getInstance().setCurrentAccount(sdkAccount);
        // Marks the real-name flow as coming from registration before the real-name check is
        // posted at the end.
        UserConfig.getInstance().setmRealNameType("register");
        // 注册成功后检查设备
        RequestUtils.sendRequest(new CheckDevice(), CheckDeviceBean.class);
        UserConfig.getInstance().updateUserConfig(registerBean);
        // The unique id is written both to external storage and to shared preferences.
        StorageUtils.writeSDCard(registerBean.getMessage().getUnique_id());
        SharedPreferencesService.setUniqueId(registerBean.getMessage().getUnique_id());

        // 本地添加账号
        AccountService.getInstance().doUpdateAccount(sdkAccount);
        // The local account record gets the same password and mobile password as the SdkAccount
        // above.
        AccountUtils.doUpdateLocalAccount(userName, user_password, mobilePwd);
        // 发送实名制校验
        EventBus.getDefault().post(new CheckRealNameAuthWrap());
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
        // 返回数据含有密码，不输出原始内容
        Logger.d("后台返回的原始数据 responseBody length = " + responseBodyStr.length());
        JSONObject json = null;

        JSONObject objectJson = new JSONObject(responseBodyStr);

        // The cast unboxes an Integer, so a code sent as a string or as a long throws here.
        int code = (int) objectJson.get("code");
        if (code == HttpConfig.CONSTANT_ONE_KEY_REGISTER_SUCCESS_CODE) {
            // 成功
            JSONObject messageJsonObj = (JSONObject) objectJson.get("message");
            messageJsonObj.put("msg", "注册成功");
            json = objectJson;
        } else {
            // 失败
            JSONObject errorJson = new JSONObject();
            errorJson.put("code",objectJson.get("code"));
            JSONObject messageJson = new JSONObject();
            messageJson.put("msg_cn", objectJson.get("msg_cn"));
            errorJson.put("message", messageJson);
            json = errorJson;
        }
        // The reshaped JSON replaces the consumed body.
        return ResponseBody.create(MediaType.parse(json.toString()), json.toString());
    }


}
