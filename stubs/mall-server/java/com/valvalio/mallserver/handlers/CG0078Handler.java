// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0078Request;
import com.valvalio.gx.mapp.model.rsp.CG0078Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0078 – may the user take one more of this coupon? msgFlag true with no text: take it at once; false with
 * the reason.
 */
public class CG0078Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG0078Request req = call.body(CG0078Request.class);
        MallData.Coupon c = data.coupon(req.getCouponTypeId());
        if (c == null) {
            throw BizException.notFound("优惠券不存在");
        }
        CG0078Response rsp = new CG0078Response();
        rsp.setReceiveMsg(CG0050Handler.refusal(data, user, c));
        rsp.setMsgFlag(rsp.getReceiveMsg() == null);
        return rsp;
    }
}
