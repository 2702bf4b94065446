/*
 * Builds a signed statistics report for api/statistics.php and attributes it to the current
 * account or the first stored account. getURLParam assembles the query from the common base
 * parameters, the process, status and remark values in extraParams, and device data, signing part
 * of it with the login key. apply reads the server body only to log it and returns a fixed success
 * body in its place. The other overrides only delegate to BaseRequest.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class Statistics extends BaseRequest<ResponseBody, ResponseBody> {

    @Override
    public Map<String, String> getURLParam() {
        // gLoginKey 为空时，视作请求异常，消除该色请求
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }
        // Read up front so the fallback branch below can use it; it may be null when no account is
        // stored.
        SdkAccount firstAccount = AccountService.getInstance().getFirstAccountData();
        Map<String, String> params = new HashMap<>();
        params.putAll(RequestParamsUtils.getBaseCommonParams());
        params.put("ac", "statistics");
        // Attribution order: the current account's name, with its uid looked up in the account
        // store by that name; else the first stored account; else empty strings, so both keys are
        // still present and signed.
        if (StringUtils.isStringValid(UserConfig.getInstance().getCurrentAccount().user_name)) {
            params.put("plat_user_name", UserConfig.getInstance().getCurrentAccount().user_name);
            params.put("uid", AccountService.getInstance().
                    getAccountByName(UserConfig.getInstance().getCurrentAccount().user_name).user_id);
        } else if (firstAccount != null) {
            params.put("plat_user_name", firstAccount.user_name);
            params.put("uid", firstAccount.user_id);
        } else {
            params.put("plat_user_name", "");
            params.put("uid", "");
        }
        // process and status come from the caller's extraParams and are put before signing, so the
        // ticket covers them.
        params.put("process", extraParams.get("process"));
        params.put("status", extraParams.get("status"));
        if (StringUtils.isStringValid(UserConfig.getInstance().getmAuid())) {
            params.put("auid", UserConfig.getInstance().getmAuid());
        }
        // The ticket is computed from every key put so far; imei, serialnumber, client_uid and
        // remark are added afterwards, so they are sent but are not part of the signed input.
        params.put("ticket", RequestUtils.buildSign(params, QdSdkConfig.getgLoginKey()));
        params.put("imei", InfoConfig.IMEI);
        params.put("serialnumber", InfoConfig.serialNumber);
        params.put("client_uid", InfoConfig.deviceId);

        // Moving remark above the buildSign call would add it to the signed input and change the
        // ticket.
        params.put("remark", extraParams.get("remark"));
        return params;
    }

    @Override
    protected String getURLAction() {
        return "api/statistics.php";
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
     * 忽略后台返回的内容，统一替换为上报成功的响应
     */
    @Override
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        // string() reads the body to its end, so the server's content is used only in this log
        // line.
        Logger.d("后台返回的原始数据 responseBody = " + responseBody.string());
        // The server's content is discarded: every call returns
        // {"code":0,"message":{"msg":"上报成功"}}, whatever was sent back.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("code", 0);
        JSONObject messageObj = new JSONObject();
        messageObj.put("msg", "上报成功");
        jsonObject.put("message", messageObj);
        Logger.json(jsonObject.toString());
        return ResponseBody.create(MediaType.parse(jsonObject.toString()), jsonObject.toString());
    }
}
