package com.obvifen.sdk.core.msa;

/**
 * Exactly one of the two methods is expected per request.
 */
public interface IOAIDGetter {

    /**
     * 返回oaid
     *
     * @param oaid 获取到的oaid
     */
    void onOAIDGetComplete(String oaid);

    /**
     * 获取oaid失败
     *
     * @param error 失败原因
     */
    void onOAIDGetError(Exception error);
}
