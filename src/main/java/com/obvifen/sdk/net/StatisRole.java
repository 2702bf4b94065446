/*
 * Sends a role statistics report to api/statis_role.php. getURLParam merges the caller's extra
 * parameters with game, channel and account identifiers and, when a login key is set, adds a
 * signature over them. apply replaces whatever the server returns with a fixed success JSON, so
 * the handlers that follow always see code 0.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 说明：上传统计信息
 *
 */
public class StatisRole extends BaseRequest {

    @Override
    protected String getURLAction() {
        return "api/statis_role.php";
    }

    @Override
    public Map<String, String> getURLParam() {
        // 子类实现从网络请求接口中的获取的参数数据
        // 组装成Map返回
        Map<String, String> params = new HashMap<>();
        //添加额外参数
        params.putAll(extraParams);
        // These are put after putAll, so they override any same-named extra parameters.
        params.put("game_id", QdSdkConfig.getgGameId());
        params.put("channel_id", QdSdkConfig.getgChannelId());
        String account = UserConfig.getInstance().getCurrentAccount().user_name;
        params.put("userName", account);
        // The current account is looked up again by name in AccountService. The result must be
        // non-null because user_id is read from it, and userId is sent only when that id is set.
        SdkAccount sdkAccount = AccountService.getInstance()
                .getAccountByName(UserConfig.getInstance().getCurrentAccount().user_name);
        String userId = sdkAccount.user_id;
        if(userId != null) {
            params.put("userId", userId);
        }
        if (StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            // Signs the map as built so far, so the ticket covers every other parameter but not
            // itself; without a valid login key, no ticket is sent.
            params.put("ticket", RequestUtils.buildSign(params, QdSdkConfig.getgLoginKey()));
        }
        return params;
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
    public void onNext(JSONObject jsonObject) {
        super.onNext(jsonObject);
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
        // Reading the body into a string consumes it; the text is only logged and never affects
        // the result.
        String originData = responseBody.string();
        Logger.d("后台返回的原始数据 responseBody = " + originData);
        //这里自己拼接服务器返回的数据格式，页面并没有返回数据，所以自己组装
        JSONObject resultJson = new JSONObject();
        //设置默认的code = 0 表示成功
        resultJson.put("code", 0);
        JSONObject msgObj = new JSONObject();
        msgObj.put("msg", "上报成功");
        resultJson.put("message", msgObj);
        Logger.json(resultJson.toString());
        // Returns a new body holding the fixed code 0 and message built above, so every report
        // looks successful to the code that receives it.
        return ResponseBody
                .create(MediaType.parse(resultJson.toString()), resultJson.toString());
    }
}
