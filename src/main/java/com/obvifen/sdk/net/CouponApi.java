/*
 * Fetches the coupon list, reshapes the reply and stores it for payment. apply moves a non-empty
 * "default" object in the reply's data to the key "def". onNext reads the result as a CouponBean,
 * marks which listed coupon matches that default, saves the bean in PayConfig and posts
 * PayChargeAuthenticateWrap. onError posts the same event, so listeners get it after a success,
 * after a failure code and after a failed request.
 */
package com.obvifen.sdk.net;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.PayConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.entity.eventbus.PayChargeAuthenticateWrap;
import com.obvifen.sdk.entity.net.CouponBean;
import com.obvifen.sdk.utils.RequestParamsUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CouponApi extends BaseRequest<ResponseBody, ResponseBody> {
    @Override
    public Map<String, String> getURLParam() {
        Map<String, String> common = RequestParamsUtils.getBaseCommonParams();

        common.putAll(this.extraParams);
        // The ticket is signed over every parameter put so far, including extraParams, so it must
        // be put last; a key added after it would not be covered by the signature.
        common.put("ticket", RequestUtils.buildSign(common, QdSdkConfig.getgLoginKey()));
        return common;
    }

    @Override
    protected String getURLAction() {
        return "api/get_coupon_list.php";
    }

    @Override
    protected void addExtraParams(Map<String, String> p) {
        super.addExtraParams(p);
    }

    @Override
    public void onNext(JSONObject data) {
        super.onNext(data);
        CouponBean mPayCouponBean = (CouponBean) data;
        // 1000 is the success code for this endpoint, while several other requests in this package
        // check for 0.
        if (mPayCouponBean.getCode() == 1000) {
            CouponBean.ListBean def = mPayCouponBean.getData().getDef();
            // Without a default coupon the items keep the use flags they were parsed with.
            if (def != null) {
                for (CouponBean.ListBean bean : mPayCouponBean.getData().getList()) {
                    // Every item's flag is set, so only items whose coupon_id equals the default's
                    // end up marked; for example, ids 3, 7 and 9 with default 7 leave only 7
                    // marked.
                    if (bean.getCoupon_id().equals(def.getCoupon_id())) {
                        bean.setUse(true);
                    } else {
                        bean.setUse(false);
                    }
                }
            }
            // The bean is stored whether or not a default was found.
            PayConfig.getInstance().setCouponBean(mPayCouponBean);
        } else {
            Log.e("wutest", "获取代金券失败, msg: " + mPayCouponBean.getMsg_cn());
        }
        EventBus.getDefault().post(new PayChargeAuthenticateWrap());
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("请求失败 url = " + this.getURLAction() + ",reason = " + e.getMessage());
        Log.e("wutest", "获取优惠券失败");
        EventBus.getDefault().post(new PayChargeAuthenticateWrap());
    }

    @Override
    public ResponseBody apply(ResponseBody t) throws Exception {

        String responseBody = t.string();
        Logger.d("后台返回的原始数据 responseBody = " + responseBody);

        JSONObject object = new JSONObject(responseBody);

        if (1000 == (Integer) object.get("code")) {
            JSONObject objectData = object.getJSONObject("data");
            if (objectData != null) {
                Log.e("wutest", "str: " + objectData.get("default"));
                // An empty default arrives as the text "[]", and getJSONObject would throw on it,
                // so only a non-empty value is moved.
                if (!objectData.get("default").toString().equals("[]")) {
                    JSONObject objectDef = objectData.getJSONObject("default");
                    if (objectDef != null) {
                        // The object is renamed from "default" to "def", the key that onNext later
                        // reads through getDef.
                        objectData.put("def", objectDef);
                        objectData.remove("default");
                    }
                }
            }
        }

        Logger.d("调整后 responseBody = " + object.toString());

        return ResponseBody.create(MediaType.parse(object.toString()), object.toString());
    }
}
