/*
 * Carries one logo URL string. It has no setter, so the value is fixed at construction.
 */
package com.obvifen.sdk.entity.eventbus;

public class CheckMainViewStatusWrap {
    private String ageTipLogoUrl = "";

    public CheckMainViewStatusWrap(String ageTipLogoUrl) {
        this.ageTipLogoUrl = ageTipLogoUrl;
    }

    public String getAgeTipLogoUrl() {
        return ageTipLogoUrl;
    }
}
