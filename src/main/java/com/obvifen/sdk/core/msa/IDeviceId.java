/*
 * Source of the oaid: reports whether it is supported and delivers it through an IOAIDGetter
 * callback.
 */
package com.obvifen.sdk.core.msa;

public interface IDeviceId {
    void doGet(IOAIDGetter callback);

    /**
     * 当前设备是否支持获取oaid
     *
     * @return true:支持，false:不支持
     */
    boolean supportOAID();
}
