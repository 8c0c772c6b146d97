// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0050Request;
import com.valvalio.gx.mapp.model.rsp.CG0050Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0050 – take one coupon: given while the user holds fewer than the type allows and some are left;
 * otherwise takeStatus false, couponMsgType "1" and the reason. acquiredAmount is what the user holds after.
 */
public class CG0050Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG0050Request req = call.body(CG0050Request.class);
        MallData.Coupon c = data.coupon(req.getCouponTypeId());
        if (c == null) {
            throw BizException.notFound("优惠券不存在");
        }
        CG0050Response rsp = new CG0050Response();
        rsp.setCouponIssueId(c.coupIssueId);
        rsp.setCouponTypeId(c.couponTypeId);
        String refusal = refusal(data, user, c);
        if (refusal == null) {
            MallData.UserCoupon u = new MallData.UserCoupon();
            u.usercode = user.usercode;
            u.couponTypeId = c.couponTypeId;
            u.coupIssueId = c.coupIssueId;
            u.status = "0";
            data.userCoupons.add(u);
            c.remainAmount--;
            rsp.setTakeStatus(true);
        } else {
            rsp.setCouponMsgType("1");
            rsp.setErroMsg(refusal);
        }
        rsp.setAcquiredAmount(CG0054Handler.held(data, user, c));
        return rsp;
    }

    /** Why the user may not take one more, or null when he may. */
    static String refusal(MallData data, MallData.User user, MallData.Coupon c) {
        long now = System.currentTimeMillis();
        if (now < c.activeTime || now >= c.inactiveTime) {
            return "优惠券不在领取时间内";
        }
        if (CG0054Handler.held(data, user, c) >= c.maxAcquireAmount) {
            return "您已领取过该优惠券，每人限领" + c.maxAcquireAmount + "张";
        }
        if (c.remainAmount <= 0) {
            return "优惠券已被领完";
        }
        return null;
    }
}
