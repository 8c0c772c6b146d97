// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0054Request;
import com.valvalio.gx.mapp.model.rsp.CG0054Response;
import com.valvalio.gx.mapp.model.rsp.Coupon;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * cg0054 – the coupons of a shop that may be taken now (valid today), each with how many the user holds.
 */
public class CG0054Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG0054Request req = call.body(CG0054Request.class);
        long now = System.currentTimeMillis();
        List<Coupon> list = new ArrayList<Coupon>();
        for (MallData.Coupon c : data.coupons) {
            if (c.shopId.equals(req.getShopId()) && c.activeTime <= now && now < c.inactiveTime) {
                list.add(toCoupon(data, user, c));
            }
        }
        CG0054Response rsp = new CG0054Response();
        rsp.setCouponList(list);
        return rsp;
    }

    /** A coupon type as the app's Coupon, with the number the user holds of it. */
    static Coupon toCoupon(MallData data, MallData.User user, MallData.Coupon c) {
        Coupon r = new Coupon();
        r.setCouponTypeId(c.couponTypeId);
        r.setCoupIssueId(c.coupIssueId);
        r.setCouponTypeName(c.couponTypeName);
        r.setCouponAmount(c.couponAmount);
        r.setActiveType("0");
        r.setActiveTime(new Date(c.activeTime));
        r.setInactiveTime(new Date(c.inactiveTime));
        r.setMaxAcquireAmount(c.maxAcquireAmount);
        r.setAcquiredAmount(held(data, user, c));
        r.setIssueAmount(c.issueAmount);
        r.setRemainAmount(c.remainAmount);
        r.setUseControl(Collections.singletonList(c.couponTypeName));
        r.setShopId(c.shopId);
        MallData.Shop shop = data.shop(c.shopId);
        r.setShopName(shop == null ? null : shop.shopName);
        return r;
    }

    /** How many of this coupon type the user holds, used or not. */
    static long held(MallData data, MallData.User user, MallData.Coupon c) {
        long n = 0;
        for (MallData.UserCoupon u : data.couponsOf(user.usercode)) {
            if (u.couponTypeId.equals(c.couponTypeId)) {
                n++;
            }
        }
        return n;
    }
}
