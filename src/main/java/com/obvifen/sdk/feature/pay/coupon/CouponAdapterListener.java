/*
 * Callback through which CouponAdapter reports a clicked row's holder.
 */
package com.obvifen.sdk.feature.pay.coupon;

public interface CouponAdapterListener {

    public void OnItemClick(CouponAdapter.ViewHolder holder);
}
