// Stand-in for com.alibaba.security.rp.RPSDK, Alibaba's real-person (face/liveness) verification
// SDK, which no registry serves. No camera check here: start() answers AUDIT_NOT (not verified)
// unless a test sets another answer.
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {
    public enum AUDIT {AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT, AUDIT_EXCEPTION}

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private static AUDIT sAnswer = AUDIT.AUDIT_NOT;

    /** FOR TESTS ONLY (not in the real SDK): the result the next start() calls report. */
    public static void setAnswerForTests(AUDIT audit) {
        sAnswer = audit;
    }

    public static void initialize(Context context) {
    }

    /** The real SDK opens its liveness screen for the token and reports the audit when it closes. */
    public static void start(String token, Context context, RPCompletedListener listener) {
        // Called at once here, before start() returns.
        listener.onAuditResult(sAnswer);
    }
}
