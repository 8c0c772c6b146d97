/*
 * Response body for a shop's claimable coupons, carried as one list of Coupon entries behind a
 * plain getter and setter.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 店铺可领取的优惠券
 */
public class CG0054Response extends GXCBody {

    private List<Coupon> couponList;

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }
}
