// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0075Request;
import com.valvalio.gx.mapp.model.rsp.CG0075Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0075 – withdraw from a crowd-funding: the paid deposit order (type 1, waiting to be sent) is refunded and
 * cancelled, with a step in its crowd-funding track.
 */
public class CG0075Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0075Request req = call.body(CG0075Request.class);
        MallData.Order o = CG0016Handler.order(call, user, req.getChnlRobId());
        CG0075Response rsp = new CG0075Response();
        if (o.crowd == null || !o.crowd.crowdId.equals(req.getCrowdId()) || !"1".equals(o.crowd.type)
                || !"02".equals(o.status)) {
            rsp.setSuccess("fail");
            rsp.setMessage("该众筹订单不能退款");
            return rsp;
        }
        o.status = "99";
        o.cancelRemark = "众筹退款";
        for (MallData.OrderItem i : o.items) {
            i.status = "99";
        }
        step(o, user, "申请退款，定金将原路退回");
        rsp.setSuccess("success");
        rsp.setMessage("退款申请已提交");
        return rsp;
    }

    /** Adds a step, done now by the user, to the order's crowd-funding track. */
    static void step(MallData.Order o, MallData.User user, String message) {
        MallData.CrowdStep step = new MallData.CrowdStep();
        step.time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        step.staff = user.username;
        step.message = message;
        o.crowd.steps.add(step);
    }
}
