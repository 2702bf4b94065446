/*
 * Fetches the payment channel configuration from api/android_pay_channel.php and stores the answer
 * in PayConfig. The parameters are the common base params, fixed version numbers for each payment
 * method, the current user name, a uid taken from the stored accounts and an optional auid. They
 * are signed with the login key, and imei is added after signing. onNext casts the parsed result
 * to AndroidPayChannelBean, so the base request must deliver that type.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.PayConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.net.AndroidPayChannelBean;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.json.JSONObject;

public class AndroidPayChannel extends BaseRequest {

    @Override
    protected String getURLAction() {
        return "api/android_pay_channel.php";
    }

    @Override
    public Map<String, String> getURLParam() {
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }

        // Unlike the other requests, the caller's extraParams are not merged into this map.
        Map<String, String> params = RequestParamsUtils.getBaseCommonParams();

        params.put("weixin_version", "1");
        params.put("zhifubao_version", "1");
        params.put("yinlian_version", "2");
        params.put("caifutong_version", "1");
        params.put("shenzhoufu_version", "1");


        // Put even when the current user name is empty; the signature covers that value as it is.
        params.put("plat_user_name",UserConfig.getInstance().getCurrentAccount().user_name);
        SdkAccount account = AccountService.getInstance().getFirstAccountData();
        // uid comes from the stored account matching the current user name; without a valid name
        // it comes from the first stored account; with neither, no uid is sent.
        if (StringUtils.isStringValid(UserConfig.getInstance().getCurrentAccount().user_name)) {
            SdkAccount byName = AccountService.getInstance().getAccountByName(UserConfig.getInstance().getCurrentAccount().user_name);
            params.put("uid",  byName.user_id);
        }else if (account != null) {
            params.put("uid", account.user_id);
        }

        // auid is sent only when a valid one is set, and it is included in the signature.
        if(StringUtils.isStringValid(UserConfig.getInstance().getmAuid())){
            params.put("auid", UserConfig.getInstance().getmAuid());
        }

        // Signed over the base params, the channel versions, the user name, the uid and the auid.
        String ticket = RequestUtils.buildSign(params, QdSdkConfig.getgLoginKey());
        params.put("ticket", ticket);

        //imei 在签名之后加入，不参与签名
        params.put("imei", InfoConfig.IMEI);

        return params;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }

    /**
     * 服务器返回的数据在这里处理
     */
    @Override
    public void onNext(JSONObject object) {
        super.onNext(object);
        // Cast to the channel bean; any other result type makes this throw ClassCastException.
        AndroidPayChannelBean bean = (AndroidPayChannelBean) object;
        PayConfig config = PayConfig.getInstance();
        // Replaces the stored payment configuration with the channels returned by the server.
        config.setsPayConfig(bean);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
