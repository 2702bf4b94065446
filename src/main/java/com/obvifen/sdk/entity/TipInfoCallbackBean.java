/*
 * Carries a tip flag and tip text. The no-arg constructor leaves hasTip at 0 and tipInfo empty,
 * and the two-arg constructor sets both.
 */
package com.obvifen.sdk.entity;

public class TipInfoCallbackBean {
    private int hasTip = 0; //是否有提示
    private String tipInfo = ""; //提示内容

    public TipInfoCallbackBean() {}

    public TipInfoCallbackBean(int hasTip, String tipInfo) {
        this.hasTip = hasTip;
        this.tipInfo = tipInfo;
    }

    public int getHasTip() {
        return hasTip;
    }

    public void setHasTip(int hasTip) {
        this.hasTip = hasTip;
    }

    public String getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(String tipInfo) {
        this.tipInfo = tipInfo;
    }
}
