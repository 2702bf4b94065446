/*
 * Asks the server whether the current user may pay, then routes the client to its next step by the
 * reply code. getURLParam builds the signed parameter map and apply logs the raw reply and
 * re-wraps it. onNext casts the parsed object to ChargeAuthenticateBean and stores the real-name
 * and anti-addiction statuses in PayConfig. It then posts OpenPaymentWrap on EventBus, opens the
 * real-name view with PAY as its next step, or shows the server message.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.PayConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.OpenPaymentWrap;
import com.obvifen.sdk.entity.net.ChargeAuthenticateBean;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.realname.RealNameAuthView;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Describe: 充值认证
 */
public class ChargeAuthenticate extends BaseRequest {

    @Override
    protected String getURLAction() {
        return "api/charge_authenticate.php";
    }

    @Override
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        // string() consumes the body, so a new ResponseBody is built from the same text and
        // returned for the later stages to read.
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
        ChargeAuthenticateBean roleInfoBean = (ChargeAuthenticateBean) jsonObject;
        int realNameStatus = roleInfoBean.getAuthenticate();
        int antiAddictionStatus = roleInfoBean.getAnti_addiction();;
        // Both statuses are stored before the switch, so every reply code, failures included,
        // updates PayConfig.
        PayConfig.getInstance().setmRealNameStatus(realNameStatus);
        PayConfig.getInstance().setmAntiAddictionStatus(antiAddictionStatus);
          String msg = roleInfoBean.getMessage();
        switch (roleInfoBean.getCode()){
            //成功
            case 0:
                EventBus.getDefault().post(new OpenPaymentWrap());
                break;
            //需要实名认证
            case 2:
                UserConfig.getInstance().setmRealNameType("charge");
                // Only an authenticate value of 2 passes hasRealName as true; any other value,
                // such as 0 or 1, passes false.
                boolean hasRealName = roleInfoBean.getAuthenticate() == 2;
                ViewManager.getInstance().showRealNameAuthView(hasRealName,
                        RealNameAuthView.NextStep.PAY, msg);
                break;
            //防沉迷
            case 3:
                // An anti-addiction value of 1 still lets payment open, carrying the message. Any
                // other value only toasts a non-empty message and posts nothing.
                if (roleInfoBean.getAnti_addiction() == 1) {
                    EventBus.getDefault().post(new OpenPaymentWrap(msg));
                } else {
                    if (msg != null && !msg.equals("")) {
                        ToastUtils.show(msg);
                    }
                }
                break;
            //游客充值
            case 4:
                // With visitor 1 the real-name view opens with true and the message is toasted as
                // well; for other visitor values only the toast remains.
                if (roleInfoBean.getVisitor() == 1){
                    ViewManager.getInstance().showRealNameAuthView(true,
                            RealNameAuthView.NextStep.PAY, msg);
                }
                if (msg != null && !msg.equals("")) {
                    ToastUtils.show(msg);
                }
                break;
            //缺少参数
            case -2:
                // A missing-parameter reply is only logged and shows nothing to the user.
                Logger.e("缺少参数 " + roleInfoBean.getMessage());
                break;
            default:
                // Any other code, such as 1 or -1, shows the server message as a toast.
                ToastUtils.show(roleInfoBean.getMessage());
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
            // A null result means the login key is unset, so no map is built and nothing is
            // signed.
            return null;
        }
        // Common params go in first and extraParams after, so an extra key equal to a common one
        // replaces it before signing.
        Map<String, String> urlParamsMap = new HashMap<>();
        //公共参数
        urlParamsMap.putAll(RequestParamsUtils.getBaseCommonParams());
        //额外参数
        urlParamsMap.putAll(extraParams);
        //用户中心ID
        urlParamsMap.put("plat_user_name", UserConfig.getInstance().getCurrentAccount().user_name);
        // auid is added only when it is a valid string, so an empty auid is neither sent nor
        // signed.
        if (StringUtils.isStringValid(UserConfig.getInstance().getmAuid())){
            urlParamsMap.put("auid", UserConfig.getInstance().getmAuid());
        }
        //签名
        String sign = RequestUtils.buildSign(urlParamsMap, QdSdkConfig.getgLoginKey());
        // The sign covers only the keys put above it. ticket, imei, serialnumber and client_uid
        // are added afterwards and lie outside it, so moving a put above buildSign changes the
        // ticket.
        urlParamsMap.put("ticket", sign);
        urlParamsMap.put("imei", InfoConfig.IMEI);
        urlParamsMap.put("serialnumber", InfoConfig.serialNumber);
        urlParamsMap.put("client_uid", InfoConfig.deviceId);
        return urlParamsMap;
    }

    @Override
    protected void addExtraParams(Map extraParams) {
        super.addExtraParams(extraParams);
    }

}
