// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK, which no registry serves.
// Nothing is paid here: pay() answers "6001 user cancelled" unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";
    private static String sAnswer = CANCELLED;

    /** FOR TESTS ONLY (not in the real SDK): the raw result the next pay() calls return. */
    public static void setAnswerForTests(String rawResult) {
        sAnswer = rawResult;
    }

    public PayTask(Activity activity) {
    }

    /** Blocks in the real SDK until the user leaves Alipay; returns "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        // Returns at once here, ignoring orderInfo.
        return sAnswer;
    }
}
