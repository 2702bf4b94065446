// Stand-in for com.xuanwu.jiyansdk.GlobalAuthInfo of the JiYan (Xuanwu) carrier one-click sign-in SDK,
// which no registry serves. No carrier here: no number, no carrier type, no auth code, unless a test/run
// gives them through AuthHelper.setCarrierForTests.
package com.xuanwu.jiyansdk;

public class GlobalAuthInfo {
    static String securityPhone = "";
    static String initOpType = "";
    static String authCode = "";

    /** The masked number of the SIM, "" when the carrier gave none. */
    public static String getSecurityPhone() {
        return securityPhone;
    }

    /** "mobile", "telecom" or "unicom"; "" when there is no carrier. */
    public static String getInitOpType() {
        return initOpType;
    }

    public static String getAuthCode() {
        return authCode;
    }
}
