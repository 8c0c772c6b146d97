/*
 * Response body for the user's own coupons: the coupon list plus a tally per status, two
 * independent fields that nothing here keeps in step.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;
import java.util.Map;

/**
 * GX 我的优惠券
 */
public class CG0062Response extends GXCBody {

    private List<Coupon> coupons;
    // 状态 -> 数量
    private Map<String, Integer> counts;

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * Values are Integer, so looking up a status that is absent gives null from Map.get, not 0.
     */
    public Map<String, Integer> getCounts() {
        return counts;
    }

    public void setCounts(Map<String, Integer> counts) {
        this.counts = counts;
    }
}
