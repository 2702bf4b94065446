package com.obvifen.sdk.entity.eventbus;

/**
 * Online report result: code 0 completes the login, 1 means the play-time limit was reached (msg).
 */
public class OnlineReportWrap {
    private int code;
    /**
     * Holds the limit text for code 1.
     */
    private String msg;

    public OnlineReportWrap(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
