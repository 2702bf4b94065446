// Stand-in for com.xuanwu.jiyansdk.AuthHelper of the JiYan (Xuanwu) carrier one-click sign-in SDK,
// which no registry serves. No carrier here: init finds no number and one-click login answers with an
// error, unless a test/run sets a carrier answer with setCarrierForTests.
package com.xuanwu.jiyansdk;

import android.content.Context;

import com.xuanwu.jiyansdk.utils.CompletionCallback;
import com.xuanwu.jiyansdk.utils.JiYanException;

public class AuthHelper {
    private static String sToken;

    /** FOR TESTS/RUNS ONLY (not in the real SDK): what the carrier answers; null token = login fails. */
    public static void setCarrierForTests(String securityPhone, String initOpType, String authCode, String token) {
        GlobalAuthInfo.securityPhone = securityPhone == null ? "" : securityPhone;
        GlobalAuthInfo.initOpType = initOpType == null ? "" : initOpType;
        GlobalAuthInfo.authCode = authCode == null ? "" : authCode;
        sToken = token;
    }

    public static void setDebugMode(boolean debug) {
    }

    /** Pre-fetches the SIM's number; the answer is the carrier type. */
    public static void initJiYanSDK(Context context, CompletionCallback callback) {
        if (GlobalAuthInfo.securityPhone.isEmpty()) {
            callback.handler(null, new JiYanException("no carrier number available"));
        } else {
            callback.handler(GlobalAuthInfo.initOpType, null);
        }
    }

    /** Answers the login token of the SIM's number. */
    public static void oneClickLogin(CompletionCallback callback) {
        if (sToken == null) {
            callback.handler(null, new JiYanException("one-click login unavailable: no carrier"));
        } else {
            callback.handler(sToken, null);
        }
    }
}
