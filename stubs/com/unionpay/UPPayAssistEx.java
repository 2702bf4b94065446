// Stand-in for com.unionpay.UPPayAssistEx of the UnionPay payment SDK, which no registry serves.
// No UnionPay control here: startPay opens nothing and nothing is paid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
    }
}
