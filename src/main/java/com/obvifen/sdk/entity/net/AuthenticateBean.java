package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

/**
 * Response bean of api/authenticate.php; code, idcard_status and cm are numbers kept as text.
 */
public class AuthenticateBean extends JSONObject {
    /**
     * Compare these as strings, e.g. "0".equals(getCode()). They are null if the reply lacks them.
     */
    private String code;
    private String idcard_status;
    private String cm;
    private String msg_cn;

    public String getCode() {
        return code;
    }

    public String getIdcard_status() {
        return idcard_status;
    }

    public String getCm() {
        return cm;
    }

    public String getMsg_cn() {
        return msg_cn;
    }
}
