package com.obvifen.sdk.entity.eventbus;

/**
 * Event carrying the uid of an account on its first login.
 */
public class RegisterSuccessWrap {
    /**
     * Set only in the constructor; there is no setter.
     */
    private String uid;

    public RegisterSuccessWrap(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
