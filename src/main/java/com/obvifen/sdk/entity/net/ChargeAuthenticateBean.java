/*
 * Reply to the charge-authentication request. Every value except message is an int, so any field
 * left unset reads as 0 and message reads as null. The getters return these Java fields and do not
 * look up the JSONObject's own map.
 */
package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

/**
 * Response bean of api/charge_authenticate.php.
 */
public class ChargeAuthenticateBean extends JSONObject {
    private int code;
    private String message;
    private int authenticate;
    private int anti_addiction;
    private int visitor;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getAuthenticate() {
        return authenticate;
    }

    public int getAnti_addiction() {
        return anti_addiction;
    }

    public int getVisitor() {
        return visitor;
    }
}
