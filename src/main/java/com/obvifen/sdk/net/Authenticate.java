/*
 * Sends a real-name check to api/authenticate.php and acts on the answer. The request signs the
 * common params, the caller's extras, the registration mac, the game id and an optional auid, then
 * adds imei unsigned. On code 1000, onNext closes the loading dialog and, by idcard_status, either
 * calls RequestHelper.realNameAuth at once (0 or 1) or asks through a teenager confirmation dialog
 * first (2). A nonzero cm marks the user as authenticated, stores cm as the anti-addiction state
 * and posts an event chosen by the source extra. Any other code, or an error, closes the dialog
 * and shows a message.
 */
package com.obvifen.sdk.net;

import android.content.DialogInterface;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.CheckBindPhoneWrap;
import com.obvifen.sdk.entity.eventbus.OpenPaymentWrap;
import com.obvifen.sdk.entity.eventbus.RealNameAuthSuccessWrap;
import com.obvifen.sdk.entity.net.AuthenticateBean;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.realname.TeenagerConfirmDialog;
import com.obvifen.sdk.utils.LoadingDialogUtil;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Authenticate  extends BaseRequest<ResponseBody, ResponseBody> {
    @Override
    protected String getURLAction() {
        return "api/authenticate.php";
    }

    @Override
    public Map<String, String> getURLParam() {
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }

        Map<String, String> params = new HashMap<>();
        params.putAll(RequestParamsUtils.getBaseCommonParams());
        // Extras come after the base params, so a key present in both takes the caller's value;
        // the extras are also read back in onNext.
        params.putAll(extraParams);

        params.put("reg_mac",InfoConfig.macAddress);
        params.put("reg_game_id",QdSdkConfig.getgGameId());

        if(StringUtils.isStringValid(UserConfig.getInstance().getmAuid())){
            params.put("auid", UserConfig.getInstance().getmAuid());
        }

        String ticket = RequestUtils.buildSign(params, QdSdkConfig.getgLoginKey());
        params.put("ticket", ticket);

        //imei 在签名之后加入，不参与签名
        params.put("imei", InfoConfig.IMEI);

        return params;
    }

    @Override
    protected void addExtraParams(Map<String, String> params) {
        super.addExtraParams(params);
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }

    @Override
    public void onNext(JSONObject object) {
        super.onNext(object);
        AuthenticateBean bean = (AuthenticateBean) object;
        // The code is parsed as an integer, and only 1000 counts as success; a non-numeric code
        // throws NumberFormatException.
        if(1000 == Integer.parseInt(bean.getCode())){
            LoadingDialogUtil.getInstance().closeLoadingDialog();
            // A null status skips the realNameAuth step, but cm is still checked below.
            if (bean.getIdcard_status() != null) {
                Log.e("wutest", "getIdcard_status: "+bean.getIdcard_status());
                switch (Integer.parseInt(bean.getIdcard_status())){
                    case 0:
                    // Statuses 0 and 1 both go straight to realNameAuth with the same name, id
                    // card, user name and password that this request sent.
                    case 1:
                        //实名认证参数
                        String realName = extraParams.get("real_name");
                        String idcard = extraParams.get("idcard");
                        String platUserName = extraParams.get("plat_user_name");
                        String password = extraParams.get("password");

                        RequestHelper.realNameAuth(realName,idcard,platUserName,password);


                        break;
                    // Status 2 asks first: cancel only dismisses the dialog, so realNameAuth runs
                    // only when the user confirms.
                    case 2:
                        TeenagerConfirmDialog.Builder builder = ViewManager.getInstance().showTeenagerConfirmDialog();
                        //取消按钮的点击事件：
                        builder.setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        //确定按钮的点击事件：
                        builder.setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                //实名认证参数
                                String realName = extraParams.get("real_name");
                                String idcard = extraParams.get("idcard");
                                String platUserName = extraParams.get("plat_user_name");
                                String password = extraParams.get("password");

                                // Same call as for statuses 0 and 1, made only after the
                                // confirmation.
                                RequestHelper.realNameAuth(realName,idcard,platUserName,password);

                            }
                        });

                        builder.create().show();


                        break;
                    default:
                        break;
                }
            }
            // A null or zero cm leaves the auth state untouched; for example cm "2" sets the
            // need-real-auth state to 1 and the anti-addiction state to 2.
            if (bean.getCm() != null && Integer.parseInt(bean.getCm()) != 0) {
                //实名认证完回调
                //给user_config 里面的是否需要实名认证赋值
                UserConfig.getInstance().setmNeedRealAuthState(1);

                ToastUtils.show("认证成功");


                if (bean.getCm() != null) {
                    UserConfig.getInstance().setmAntiAddictionState(Integer.parseInt(bean.getCm()));
                }

                //登录或者注册完成之后需要检测绑定手机,直接发送事件执行绑定手机在登录后操作。
                if ("login".equals(extraParams.get("source")) || "register".equals(extraParams.get("source"))) {
                    EventBus.getDefault().post(new CheckBindPhoneWrap());
                }else if("charge".equals(extraParams.get("source"))){
                    //充值中需要吊起支付界面
                    ViewManager.getInstance().dismissDialog();
                    EventBus.getDefault().post(new OpenPaymentWrap(true));
                } else {
                    EventBus.getDefault().post(new RealNameAuthSuccessWrap());
                }
            }


        } else {
            LoadingDialogUtil.getInstance().closeLoadingDialog();
            // Every non-1000 answer shows the server's msg_cn text.
            ToastUtils.show(bean.getMsg_cn());
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Log.d("authenticate", "onError");
        ToastUtils.show("请求出错");
        // Also closes the loading dialog on failure, as onNext does for every answer.
        LoadingDialogUtil.getInstance().closeLoadingDialog();
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        // Reading the body consumes it, so a new body with the same text is built for the next
        // stage.
        String string = responseBody.string();
        Logger.d("后台返回的原始数据 responseBody = "+string);
        return ResponseBody.create(MediaType.parse(string), string);
    }
}
