/*
 * Places a payment order and starts polling its status. getURLAction chooses api/qysdk_charge.php
 * when the extra ac is qysdk_charge, otherwise api/charge.php. getURLParam merges the common
 * params and the caller's extras, fills plat_user_name and uid from the current or first stored
 * account, lets a set uid override them, adds auid, signs, and then adds imei. apply trims any
 * text before the first brace and, on code 0, reshapes the JSON, where a status field switches ac
 * to no_money_pay. onNext treats status 2 as a zero-price purchase; otherwise it starts a
 * CheckOrderRunnable thread and, on code 0, passes the order on.
 */
package com.obvifen.sdk.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.Plugins;
import com.obvifen.sdk.check.CheckOrderRunnable;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.AcquirePayOrderSuccessWrap;
import com.obvifen.sdk.entity.net.ChargeBean;
import com.obvifen.sdk.feature.pay.PayActivity;
import com.obvifen.sdk.utils.RequestParamsUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Charge extends BaseRequest<ResponseBody, ResponseBody> {

    @Override
    protected String getURLAction() {
        // ac must be among the extras; a missing ac makes this call throw.
        if(((String)extraParams.get("ac")).equals("qysdk_charge")){
            return "api/qysdk_charge.php";
        }else {
            return "api/charge.php";
        }

    }

    @Override
    public Map<String, String> getURLParam() {
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }
        SdkAccount account = AccountService.getInstance().getFirstAccountData();
        Map<String, String> params = new HashMap<>();
        params.putAll(RequestParamsUtils.getBaseCommonParams());
        params.putAll(extraParams);

        // With a valid current user name, the name and the uid of the matching stored account are
        // used; otherwise the first stored account supplies both.
        if (StringUtils.isStringValid(UserConfig.getInstance().getCurrentAccount().user_name)) {
            SdkAccount byName = AccountService.getInstance().getAccountByName(UserConfig.getInstance().getCurrentAccount().user_name);
            params.put("plat_user_name",  UserConfig.getInstance().getCurrentAccount().user_name);
            params.put("uid",  byName.user_id);
        }else {
            // With no current name and no stored account, a toast is shown and null is returned
            // instead of a parameter map.
            if(account == null){
                ToastUtils.show("account an uid is null");
                return null;
            }else{
                params.put("plat_user_name", account.user_name);
                params.put("uid", account.user_id);
            }
        }

        //已设置的 uid 优先
        String uid = UserConfig.getInstance().getmUid();
        // A non-empty uid from UserConfig replaces the one picked above, and it is set before
        // signing, so the ticket covers it.
        if (!uid.equals("")){
            params.put("uid", uid);
        }

        // auid is sent only when a valid one is set.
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
        ChargeBean bean = (ChargeBean) object;
        // Status 2 is the zero-price case: the plugin is told the order succeeded with the
        // requested money, code 0 and status 1, and the no-money flow runs; no order-check thread
        // is started.
        if(bean.getStatus() == 2){
            // money must be among the extras; a missing value throws here.
            String requestMoney = extraParams.get("money").toString();

            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("money",requestMoney);
            resultMap.put("code","0");
            resultMap.put("status","1");
            resultMap.put("auid", UserConfig.getInstance().getmAuid());
            Plugins.getInstance().getPlugin().checkOrderStatus(resultMap);

            //走0元购流程
            PayActivity.onPayStatic(new AcquirePayOrderSuccessWrap("no_money_pay", null));
            return;
        }
        String order = bean.getOrder();
        Object ap = extraParams.get("money");
        String price;

        // Without an order number the price is forced to "0" and the order to an empty string.
        if (order == null){
            price = "0";
        }else {
            price = ap.toString();
        }

        if (order == null){
            order = "";
        }

        // money is read as an integer and divided by 100 with integer division, so "650" gives a
        // price of 6 and the remainder is dropped; a non-numeric money throws
        // NumberFormatException.
        int i = Integer.parseInt(price);
        int j = i / 100;

        Map<String,String>splitMap=new HashMap<String, String>();
        splitMap.put("gameId",QdSdkConfig.getgGameId());
        splitMap.put("channelId",QdSdkConfig.getgChannelId());
        splitMap.put("loginKey",QdSdkConfig.getgLoginKey());

        splitMap.put("userId", UserConfig.getInstance().getmUid());

        // 客户端调用充值接口时传入的金额
        splitMap.put("price",String.valueOf(j));

        // 服务端生成的自有订单号
        splitMap.put("order",order);
        splitMap.put("auid", UserConfig.getInstance().getmAuid());

        // 启动查询支付结果线程
        CheckOrderRunnable checkOrderRunnable = new CheckOrderRunnable(splitMap);
        Thread checkPayThread=new Thread(checkOrderRunnable);
        checkPayThread.start();

        if(bean.getCode() == 0) {

            // ac may already be no_money_pay here, because apply rewrites it when the reply had a
            // status; that value is then passed into the wrap.
            if(extraParams.get("ac").equals("qysdk_charge")){
                EventBus.getDefault().post(new AcquirePayOrderSuccessWrap(extraParams.get("ac"), bean));
            }else {
                //走下单流程
                PayActivity.onPayStatic(new AcquirePayOrderSuccessWrap(extraParams.get("ac"), bean));
            }
        }else {
            // For a nonzero code the message comes from message.respMsg, which apply builds for
            // every ac except upmp_charge.
            ToastUtils.show(bean.getMessage().getRespMsg());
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
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        String string = responseBody.string();
        Logger.d("后台返回的原始数据 responseBody = "+string);
        // Drops anything before the first brace; a reply with no brace makes indexOf return -1 and
        // substring throw.
        string=subJsonStr(string);
        JSONObject jsonObject = new JSONObject(string);
        int code = (int) jsonObject.get("code");

        if (code == 0 ) {
            // For every ac except upmp_charge, code 0 is rebuilt with message nested as respMsg:
            // {"code":0,"order":"A1","message":"ok"} becomes
            // {"code":0,"order":"A1","message":{"respMsg":"ok"}}, with status and pay_type copied
            // when present.
            if(!"upmp_charge".equals((String)extraParams.get("ac"))){
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("code", jsonObject.get("code"));
                if(jsonObject.has("order")){
                    jsonObject2.put("order", jsonObject.get("order"));
                }
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("respMsg", jsonObject.get("message"));
                jsonObject2.put("message", jsonObject3);
                if(jsonObject.has("status")){
                    jsonObject2.put("status", jsonObject.get("status"));
                    //表示0元购走下单成功逻辑
                    extraParams.put("ac", "no_money_pay");
                }
                if(jsonObject.has("pay_type")){
                    jsonObject2.put("pay_type", jsonObject.get("pay_type"));
                }

                return ResponseBody.create(MediaType.parse(jsonObject2.toString()), jsonObject2.toString());
            }else{
                JSONObject jsonObject2 ;
                // For upmp_charge, only a status field is kept; without one, the trimmed reply is
                // returned as it is.
                if(jsonObject.has("status")){
                    jsonObject2 = new JSONObject();
                    jsonObject2.put("status", jsonObject.get("status"));
                    extraParams.put("ac", "no_money_pay");
                    return ResponseBody.create(MediaType.parse(jsonObject2.toString()), jsonObject2.toString());
                }
            }
        }
        // Reached for a nonzero code, or for upmp_charge without a status: the trimmed JSON is
        // passed on unchanged.
        return ResponseBody.create(MediaType.parse(jsonObject.toString()), jsonObject.toString());
    }

    //从第一个 "{" 开始截取，去掉 json 前面的多余内容
    private String subJsonStr(String subStr) {
        int fist = subStr.indexOf("{");
        subStr = subStr.substring(fist);
        return subStr;
    }
}
