package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

/**
 * Response bean of api/check_device.php: status_code 1010 = phone binding required, 1000 = not.
 */
public class CheckDeviceBean extends JSONObject {
    /**
     * Stays 0 if absent, which matches neither 1010 nor 1000.
     */
    private int status_code;

    public int getStatus_code() {
        return status_code;
    }
}
