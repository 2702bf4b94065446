/*
 * Mutable holder for one coupon on the pay screen, filled one field at a time through setters.
 * Ids, money amounts and close times stay as text, so any parsing or comparison is left to the
 * caller. Fields have no initializers, so an unset string reads as null and use reads as false
 * until setUse is called.
 */
package com.obvifen.sdk.entity;

/** A coupon as the pay screen shows it (copied from CouponBean.ListBean). */
public class Coupon {
    private String couponId;
    private String closeTime; // epoch seconds
    /**
     * The minimum order amount and the coupon value are kept as received strings and are never
     * parsed here.
     */
    private String couponLimitMoney;
    private String couponMoney;
    private String name;
    private String valid; // "0" = not usable for this order
    private boolean use;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getCouponLimitMoney() {
        return couponLimitMoney;
    }

    public void setCouponLimitMoney(String couponLimitMoney) {
        this.couponLimitMoney = couponLimitMoney;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
