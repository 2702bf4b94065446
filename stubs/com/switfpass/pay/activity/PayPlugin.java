// Stand-in for com.switfpass.pay.activity.PayPlugin of the SwiftPass payment SDK, which no registry
// serves. No WeChat here: unifiedH5Pay opens nothing and nothing is paid (the order stays unpaid).
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
    }
}
