package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

/**
 * Response bean of api/charge.php after Charge.apply: message is an object holding respMsg (order
 * string or H5 URL) or, for upmp_charge, tn.
 */
public class ChargeBean extends JSONObject {
    /**
     * code and status default to 0 when absent.
     */
    private int code;
    private int status;
    private String order;
    private String pay_type;
    /**
     * Null if the reply has no message. upmp_charge fills tn, and the other pay types fill
     * respMsg.
     */
    private MessageBean message;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getOrder() {
        return order;
    }

    public String getPay_type() {
        return pay_type;
    }

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {
        private String respMsg;
        private String tn;

        public String getRespMsg() {
            return respMsg;
        }

        public String getTn() {
            return tn;
        }
    }
}
