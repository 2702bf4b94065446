/*
 * Handles the phone-account actions of phone_api.php, chosen by the "ac" key in extraParams: phone
 * and one-tap login, phone registration, bound-account lookup, account binding and password reset.
 * apply rewrites error replies, and some success replies, into a code plus a message object with
 * msg_cn. onNext reads the result as a PhoneApiBean. A nonzero code cancels a timer, shows msg_cn
 * and, for one-tap login, opens the phone login view. On code 0, the branch matching ac saves the
 * login, posts its events or starts a follow-up login.
 */
package com.obvifen.sdk.net;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.utils.AccountUtils;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.CancelTimerWrap;
import com.obvifen.sdk.entity.eventbus.CheckRealNameAuthWrap;
import com.obvifen.sdk.entity.eventbus.FindPasswordShowAccountWrap;
import com.obvifen.sdk.entity.eventbus.LoginCompleteWrap;
import com.obvifen.sdk.entity.eventbus.LoginSuccessWrap;
import com.obvifen.sdk.entity.eventbus.PluginReportWrap;
import com.obvifen.sdk.entity.eventbus.RegisterSuccessWrap;
import com.obvifen.sdk.entity.eventbus.ResetPasswordSuccessWrap;
import com.obvifen.sdk.entity.net.PhoneApiBean;
import com.obvifen.sdk.entity.net.UserCenterBean;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.utils.FormatUtils;
import com.obvifen.sdk.utils.LoadingDialogUtil;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PhoneApi extends BaseRequest<ResponseBody, ResponseBody> {
    @Override
    protected String getURLAction() {
        return "api/phone_api.php";
    }

    @Override
    public Map<String, String> getURLParam() {
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }

        Map<String, String> common = new HashMap<>();

        common.putAll(RequestParamsUtils.getBaseCommonParams());
        common.putAll(this.extraParams);
        // auid is sent only when UserConfig holds a valid one, and it is added before signing so
        // the ticket covers it.
        if (StringUtils.isStringValid(UserConfig.getInstance().getmAuid())) {
            common.put("auid", UserConfig.getInstance().getmAuid());
        }
        // The ticket covers the base params, extraParams and auid; imei, client_uid and
        // serialnumber are put afterwards and are not signed.
        common.put("ticket", RequestUtils.buildSign(common, QdSdkConfig.getgLoginKey()));
        common.put("imei", InfoConfig.IMEI);

        // extraParams must contain ac at this point, and the device fields are sent only for the
        // phone action.
        if (extraParams.get("ac").equals("phone")) {
            common.put("client_uid", InfoConfig.deviceId);
            common.put("serialnumber", InfoConfig.serialNumber);
        }

        return common;
    }

    @Override
    protected void addExtraParams(Map<String, String> p) {
        super.addExtraParams(p);
    }

    @Override
    public void onSubscribe(final Disposable d) {
        super.onSubscribe(d);
    }

    @Override
    public void onNext(JSONObject data) {
        super.onNext(data);
        if (this.extraParams.get("ac") == "onekey_login") {
            // 关闭loading
            LoadingDialogUtil.getInstance().closeLoadingDialog();
        }

        PhoneApiBean phone = (PhoneApiBean) data;

        // Any nonzero code ends the callback here, after the cancel-timer event and the toast, so
        // none of the branches below run for a failed reply.
        if (phone.getCode() != 0) {
            EventBus.getDefault().post(new CancelTimerWrap());

            ToastUtils.show(phone.getMessage().getMsg_cn());
            Log.d(this.getClass().getSimpleName(), "code:" + phone.getCode() + "msg_cn:" + phone.getMessage().getMsg_cn());

            // onekey fail show phone login
            if (this.extraParams.get("ac") == "onekey_login") {
                ViewManager.getInstance().showPhoneLoginView();
            }
            return;
        }

        // This branch runs for the phone and onekey_login actions.
        if (phone.getCode() == 0 && (extraParams.get("ac").equals("phone") || extraParams.get("ac").equals("onekey_login"))) {
            String uid = phone.getMessage().getUid();
            Map<String, String> param = new HashMap<>();
            param.put("uid", uid);
            // A first_login of 1 posts the register events before the login report.
            if (phone.getMessage().getFirst_login() == 1) {
                EventBus.getDefault().post(new RegisterSuccessWrap(uid));
                EventBus.getDefault().post(new PluginReportWrap(PluginReportWrap.Type.REGISTER, param));
            }

            EventBus.getDefault().post(new PluginReportWrap(PluginReportWrap.Type.LOGIN, param));
            // The real-name type is set here, before CheckRealNameAuthWrap is posted at the end of
            // this branch.
            UserConfig.getInstance().setmRealNameType("login");

            // The login reply is copied field by field into a UserCenterBean, which is posted in
            // LoginCompleteWrap and passed to updateUserConfig. uid, plat_user_name and auid are
            // copied only when they are non-null.
            UserCenterBean bean = new UserCenterBean();
            bean.setCode(phone.getCode());
            bean.setMessage(new UserCenterBean.MessageBean());
            if (phone.getMessage().getUid() != null) {
                bean.getMessage().setUid(phone.getMessage().getUid());
            }
            if (phone.getMessage().getPlat_user_name() != null) {
                bean.getMessage().setPlat_user_name(phone.getMessage().getPlat_user_name());
            }
            if (phone.getMessage().getAuid() != null) {
                bean.getMessage().setAuid(phone.getMessage().getAuid());
            }

            bean.getMessage().setNeed_bind(phone.getMessage().getNeed_bind());
            bean.getMessage().setAuthenticate(phone.getMessage().getAuthenticate());
            bean.getMessage().setPass_authenticate(phone.getMessage().getPass_authenticate());
            // cm becomes a string through concatenation; for example, 2 becomes "2".
            bean.getMessage().setCm(phone.getMessage().getCm() + "");
            bean.getMessage().setBind_cellphone(phone.getMessage().getBind_cellphone());
            bean.getMessage().setTime(phone.getMessage().getTime());
            bean.getMessage().setTicket(phone.getMessage().getTicket());

            bean.getMessage().setFloatwin_tip_switch(phone.getMessage().getFloatwin_tip_switch());
            bean.getMessage().setfloatwin_tip_url(phone.getMessage().getFloatwin_tip_url());
            EventBus.getDefault().post(new LoginCompleteWrap(bean));
            UserConfig.getInstance().updateUserConfig(bean);

            String password = phone.getMessage().getPassword();
            // A missing password is stored as an empty string, here and in each account save
            // below.
            UserConfig.getInstance().setmPasswordInRemoteDB((password == null) ? "" : password);
            // 保存手机账号信息
            String phone_number = phone.getMessage().getPlat_user_name();
            // The fifth argument is 1 when the user name passes checkPhoneNumber and 0 otherwise.
            SdkAccount acc = new SdkAccount(uid, phone_number, "", (password == null) ? "" : password, (FormatUtils.checkPhoneNumber(phone_number) ? 1 : 0), 1);
            UserConfig.getInstance().setCurrentAccount(acc);
            AccountService.getInstance().doUpdateAccount(acc);
            // The account is saved through AccountService and also to the local accounts through
            // AccountUtils.
            AccountUtils.doUpdateLocalAccount(phone_number, "", (password == null) ? "" : password);

            //进行实名认证检测
            EventBus.getDefault().post(new CheckRealNameAuthWrap());
        }

        if (extraParams.containsKey("ac")) {
            if ("get_phone_bind_account" == extraParams.get("ac")) {
                // The bound accounts from the reply and the code that was sent are kept in
                // UserConfig before FindPasswordShowAccountWrap is posted.
                UserConfig.getInstance().setmFindPasswordAccounts(phone.getMessage().getPhone());
                UserConfig.getInstance().setmResetPasswordVCode(extraParams.get("code"));
                EventBus.getDefault().post(new FindPasswordShowAccountWrap());
            }
        }

        if (extraParams.containsKey("ac")) {
            if ("bind_account" == extraParams.get("ac")) {
                EventBus.getDefault().post(new LoginSuccessWrap());
            }
        }

        if (extraParams.containsKey("ac")) {
            if ("reset_password_nocode" == extraParams.get("ac")) {
                //修改密码成功
                UserConfig.getInstance().setResetPasswordSuccess(true);

                // The account name and new password held in UserConfig are written to the local
                // accounts and marked valid.
                AccountUtils.Local_Account account = new AccountUtils.Local_Account();
                account.username = UserConfig.getInstance().getmResetPasswordAccount();
                account.password = UserConfig.getInstance().getmResetPasswordPassword();
                account.isValid = AccountUtils.ACCOUNT_VALID;
                AccountUtils.updateLocalAccounts(account);

                EventBus.getDefault().post(new ResetPasswordSuccessWrap());
            }
        }

        if (extraParams.containsKey("ac")) {
            // After registration, a login starts with the user name and password kept in
            // UserConfig and the uid from this reply.
            if ("phone_register".equals(extraParams.get("ac"))) {
                // 注册成功后用注册的手机号和密码登录
                String username = UserConfig.getInstance().getmRegisterUsername();
                String userpassword = UserConfig.getInstance().getmRegisterPassword();
                RequestHelper.login(new SdkAccount(phone.getMessage().getUid(), username, userpassword, 1));
            }
        }

        // A success reply with a non-empty msg_cn is also shown as a toast, after the branch work
        // above.
        if (phone.getMessage().getMsg_cn() != null && !phone.getMessage().getMsg_cn().isEmpty()) {
            ToastUtils.show(phone.getMessage().getMsg_cn());
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (this.extraParams.get("ac") == "onekey_login") {
            // 关闭loading
            LoadingDialogUtil.getInstance().closeLoadingDialog();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public ResponseBody apply(ResponseBody t) throws Exception {

        String responseBody = t.string();
        // 登录返回数据含有密码和登录票据，不输出原始内容
        Logger.d("后台返回的原始数据 responseBody length = " + responseBody.length());
        JSONObject object = new JSONObject(responseBody);

        // A nonzero code is reduced to the code plus message.msg_cn. msg_cn comes from the
        // top-level msg_cn, or from the top-level message when that is absent; for example,
        // {"code":5,"message":"bad"} becomes {"code":5,"message":{"msg_cn":"bad"}}.
        if (!((Integer) object.get("code") == 0)) {
            JSONObject errorJson = new JSONObject();
            errorJson.put("code", object.get("code"));
            JSONObject message = new JSONObject();
            message.put("msg_cn", (object.opt("msg_cn") != null) ? object.opt("msg_cn") : object.opt("message"));
            errorJson.put("message", message);
            object = errorJson;
        } else if ((Integer) object.get("code") == 0) {
            try {
                JSONObject messageJson = (JSONObject) object.get("message");
                // This looks up the key equal to the requested phone number inside message. When
                // it is present, the reply becomes the code plus a message carrying msg_cn and
                // phone. If message is a string, the cast throws and the catch passes the reply on
                // to the next step.
                Object valueObj = messageJson.opt(this.extraParams.get("phone"));

                if (valueObj != null) {
                    //去除messag层加code
                    JSONObject newJson = new JSONObject();
                    newJson.put("code", object.get("code"));
                    newJson.put("message", new JSONObject());
                    JSONObject message = newJson.getJSONObject("message");
                    message.put("msg_cn", (object.opt("msg_cn") != null) ? object.opt("msg_cn") : object.opt("message"));
                    message.put("phone", valueObj.toString());
                    object = newJson;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A plain-string message is moved into message.msg_cn; for example,
                // {"code":0,"message":"ok"} becomes {"code":0,"message":{"msg_cn":"ok"}}.
                if (object.get("message") instanceof String) {
                    //去除messag层加code
                    JSONObject newJson = new JSONObject();
                    newJson.put("code", object.get("code"));
                    newJson.put("message", new JSONObject());
                    JSONObject message = newJson.getJSONObject("message");
                    message.put("msg_cn", object.opt("message"));
                    object = newJson;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ResponseBody.create(MediaType.parse(object.toString()), object.toString());
    }
}
