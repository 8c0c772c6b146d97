// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0068Request;
import com.valvalio.gx.mapp.model.rsp.CG0068Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0068 – the offline payment voucher of an order: the uploaded pictures (imageId1, imageId2) and the remark
 * are attached to it. The order still waits for payment: only the shop could confirm the money, and no shop
 * side is rebuilt.
 */
public class CG0068Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0068Request req = call.body(CG0068Request.class);
        MallData.Order o = CG0016Handler.order(call, user, req.getOrderId());
        if (!"01".equals(o.status) || !o.offlineFlag) {
            throw BizException.refused("该订单不能线下支付");
        }
        List<String> ids = new ArrayList<String>();
        for (String id : new String[] {req.getImageId1(), req.getImageId2()}) {
            if (id != null && !id.isEmpty()) {
                if (!call.data().uploads.containsKey(id)) {
                    throw BizException.notFound("凭证图片不存在，请重新上传");
                }
                ids.add(id);
            }
        }
        if (ids.isEmpty() || req.getRemark() == null || req.getRemark().trim().isEmpty()) {
            throw BizException.badRequest("请上传支付凭证并填写留言");
        }
        o.voucherIds = ids;
        o.voucherRemark = req.getRemark();
        CG0068Response rsp = new CG0068Response();
        rsp.setImeiCheckOpen("支付凭证已提交，请等待商家确认收款");
        return rsp;
    }
}
