package com.obvifen.sdk.entity;

/** The Alipay PayTask answer "resultStatus={..};memo={..};result={..}"; only the status is read. */
public class AlipayResultBean {
    private static final String STATUS_PREFIX = "resultStatus={";
    private String resultStatus = "";

    public AlipayResultBean(String rawResult) {
        // rawResult must not be null. Parts are split on ';', and the last matching status part
        // wins.
        for (String part : rawResult.split(";")) {
            if (part.startsWith(STATUS_PREFIX) && part.endsWith("}")) {
                // Strips the prefix and the closing brace, so "resultStatus={9000}" gives "9000".
                resultStatus = part.substring(STATUS_PREFIX.length(), part.length() - 1);
            }
        }
    }

    /** e.g. "9000" paid, "8000" processing, "6001" cancelled by the user; "" if absent. */
    public String getResultStatus() {
        return resultStatus;
    }
}
