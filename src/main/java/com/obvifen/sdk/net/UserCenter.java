/*
 * Sends the login request to api/user_center.php and applies a successful login to the SDK's
 * state. getURLParam merges common parameters, the caller's extraParams and device data and signs
 * most of them. apply reshapes the raw JSON so that both outcomes carry message.msg. onNext casts
 * the result to UserCenterBean, announces it, and on success stores the account, reports login or
 * registration, and starts the main-view and real-name checks. onNext reads the user name and
 * passwords from UserConfig's current account, so that account must hold the credentials just
 * sent.
 */
package com.obvifen.sdk.net;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.utils.AccountUtils;
import com.obvifen.sdk.core.utils.Md5Utils;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.CheckRealNameAuthWrap;
import com.obvifen.sdk.entity.eventbus.LoginCompleteWrap;
import com.obvifen.sdk.entity.eventbus.PluginReportWrap;
import com.obvifen.sdk.entity.eventbus.RegisterSuccessWrap;
import com.obvifen.sdk.entity.net.MainViewStatusBean;
import com.obvifen.sdk.entity.net.UserCenterBean;
import com.obvifen.sdk.utils.FormatUtils;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserCenter extends BaseRequest {

    @Override
    public Map<String, String> getURLParam() {
        // gLoginKey 为空时，视作请求异常，消除该色请求
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(RequestParamsUtils.getBaseCommonParams());
        // extraParams is merged after the common parameters, so a caller value replaces a common
        // one with the same key; mac is put next and replaces any caller-supplied mac.
        params.putAll(extraParams);
        params.put("mac", InfoConfig.macAddress);
        if (StringUtils.isStringValid(UserConfig.getInstance().getmAuid())) {
            params.put("auid", UserConfig.getInstance().getmAuid());
        }
        // The signed input is everything above, including mac and auid when present; imei,
        // serialnumber and client_uid are appended after the ticket and are not signed.
        params.put("ticket", RequestUtils.buildSign(params, QdSdkConfig.getgLoginKey()));
        params.put("imei", InfoConfig.IMEI);
        params.put("serialnumber", InfoConfig.serialNumber);
        params.put("client_uid", InfoConfig.deviceId);
        return params;
    }

    @Override
    protected String getURLAction() {
        return "api/user_center.php";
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
        // The cast holds only when the request was sent with UserCenterBean as its result type.
        UserCenterBean userCenterBean = (UserCenterBean) result;
        // LoginCompleteWrap is posted before the code check, so subscribers receive it for failed
        // logins as well as successful ones.
        EventBus.getDefault().post(new LoginCompleteWrap(userCenterBean));
        // code != 0 : 登录失败
        // code = 0: 登录成功
        if (userCenterBean.getCode() != HttpConfig.CONSTANT_LOGIN_SUCCESS_CODE) {
            ToastUtils.show("登录失败：" + userCenterBean.getMessage().getMsg());
            Log.e("wutest", "登录失败: " + userCenterBean.getMessage().getMsg());
            return;
        }
        // The response supplies only the uid; the name and passwords are taken from the current
        // account.
        SdkAccount currentAccount = UserConfig.getInstance().getCurrentAccount();
        String uid = userCenterBean.getMessage().getUid();
        String username = currentAccount.user_name;
        String password = currentAccount.user_password;
        String passwordMd5 = currentAccount.user_password_md5;
        int isPhoneNumber = 0;
        // Stored with the account as 1 when the user name passes the phone number check, else 0.
        if (FormatUtils.checkPhoneNumber(username)) {
            isPhoneNumber = 1;
        }
        // 不为空，并且md5为空的情况下
        if (!password.equals("") && passwordMd5.equals("")) {
            passwordMd5 = Md5Utils.md5Digest(password);
        }
        Map<String, String> uidMap = new HashMap<>();
        uidMap.put("uid", uid);
        // A first_login of 1 is reported as REGISTER and also posts RegisterSuccessWrap; any other
        // value is reported as LOGIN. Both reports carry only the uid.
        if (userCenterBean.getMessage().getFirst_login() == 1) {
            EventBus.getDefault().post(new PluginReportWrap(PluginReportWrap.Type.REGISTER, uidMap));
            EventBus.getDefault().post(new RegisterSuccessWrap(uid));
        } else {
            EventBus.getDefault().post(new PluginReportWrap(PluginReportWrap.Type.LOGIN, uidMap));
        }
        // UserConfig is updated from the response and the real-name type is set to "login" before
        // the main-view check is sent.
        UserConfig.getInstance().updateUserConfig(userCenterBean);
        UserConfig.getInstance().setmRealNameType("login");
        RequestUtils.sendRequest(new CheckMainViewStatus(), MainViewStatusBean.class);

        // The same uid, name and password pair is written both to the account service and to the
        // local account store below.
        SdkAccount account = new SdkAccount(uid, username, password, passwordMd5, isPhoneNumber, 1);

        // 登录成功后更新账号数据
        AccountService.getInstance().doUpdateAccount(account);

        //更新本地账号密码数据
        AccountUtils.doUpdateLocalAccount(username, password, passwordMd5);

        // 登录成功后检查实名状态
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

    /**
     * 针对返回的 http Code == 200 的响应进行预处理
     * 针对返回的数据，登录成功并没有相应的消息内容，所以在此做了处理，补齐 msg 字段
     */
    @Override
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        String responseData = responseBody.string();
        // 登录返回数据含有登录票据，不输出原始内容
        Logger.d("后台返回的原始数据 responseBody length = " + responseData.length());
        JSONObject jsonObject = new JSONObject(responseData);
        // On success the server's message object is kept and only gains msg. On failure a new
        // object keeps only code and moves msg_cn into message.msg, dropping every other field:
        // {"code":c,"msg_cn":m,...} becomes {"code":c,"message":{"msg":m}}.
        if ((int) jsonObject.get("code") == HttpConfig.CONSTANT_LOGIN_SUCCESS_CODE) {
            JSONObject messageObj = (JSONObject) jsonObject.get("message");
            messageObj.put("msg", "登录成功");
        } else {
            JSONObject newJson = new JSONObject();
            newJson.put("code", jsonObject.get("code"));
            JSONObject messageObj = new JSONObject();
            messageObj.put("msg", jsonObject.get("msg_cn"));
            newJson.put("message", messageObj);
            jsonObject = newJson;
        }
        // A new body is built from the JSON text because string() has already consumed the
        // original.
        return ResponseBody.create(MediaType.parse(jsonObject.toString()), jsonObject.toString());
    }

}
