/*
 * Holds the input to the check made before a coupon is claimed: the coupon type id and the shop
 * id, stored as plain strings. Neither field is validated, and both stay null until set.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <领券前检查>
 */
public class CG0078Request extends GXCBody {

    /**
     * 优惠券类型id
     */
    private String couponTypeId;

    /**
     * 店铺id
     */
    private String shopId;

    public String getCouponTypeId() {
        return couponTypeId;
    }

    public void setCouponTypeId(String couponTypeId) {
        this.couponTypeId = couponTypeId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

}
