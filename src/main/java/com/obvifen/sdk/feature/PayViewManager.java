/*
 * Routes payment EventBus events, on the main thread, to either a charge-authentication request or
 * the payment screen. Both paths use the single stored PayInfoBean. The instance is created lazily
 * and subscribes on creation. init and setPayInfoBean must run before events arrive, because the
 * handlers pass the stored activity and bean on without null checks.
 */
package com.obvifen.sdk.feature;

import android.app.Activity;

import com.obvifen.sdk.entity.PayInfoBean;
import com.obvifen.sdk.entity.eventbus.OpenPaymentWrap;
import com.obvifen.sdk.entity.eventbus.PayChargeAuthenticateWrap;
import com.obvifen.sdk.feature.pay.PayActivity;
import com.obvifen.sdk.net.RequestHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayViewManager {

    private static PayViewManager payViewManager = null;
    private Activity mActivity;
    private PayInfoBean mPayInfoBean;

    private PayViewManager(){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static PayViewManager getInstance() {
        if (payViewManager == null) {
            payViewManager = new PayViewManager();
        }
        return payViewManager;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public void setPayInfoBean(PayInfoBean payInfoBean) {
        mPayInfoBean = payInfoBean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenPay(OpenPaymentWrap openPaymentWrap) {
        boolean isChargeAuthenticate = openPaymentWrap.isRePay();
        String errorMsg = openPaymentWrap.getMsg();
        if (isChargeAuthenticate) {
            RequestHelper.payChargeAuthenticate(mPayInfoBean);
        } else {
            PayActivity.start(mActivity, mPayInfoBean, errorMsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChargeAuthenticateWrap(PayChargeAuthenticateWrap payChargeAuthenticateWrap) {
        RequestHelper.payChargeAuthenticate(mPayInfoBean);
    }

}
