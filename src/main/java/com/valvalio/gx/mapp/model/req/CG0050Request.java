/*
 * Adds a Long couponIssueId and two String ids to GXCBody, each through a plain getter/setter.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0050Request extends GXCBody {
    /**
     * Boxed Long, so an unset value is null rather than 0; unboxing it to long without a null
     * check throws NullPointerException.
     */
    private Long couponIssueId;
    private String shopId;
    private String couponTypeId;//优惠券类型id

    public Long getCouponIssueId() {
        return couponIssueId;
    }

    public void setCouponIssueId(Long couponIssueId) {
        this.couponIssueId = couponIssueId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getCouponTypeId() {
        return couponTypeId;
    }

    public void setCouponTypeId(String couponTypeId) {
        this.couponTypeId = couponTypeId;
    }


}
