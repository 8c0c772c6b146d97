// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0073Request;
import com.valvalio.gx.mapp.model.rsp.CG0073Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0073 – the crowd-funding final-payment order gets where it goes: delivered to the address (ifDelivery
 * "1") or picked up by the person named (bring*); receiveCode is the id of the user's address that was chosen.
 * With invoiceFlag "1" the order keeps the invoice (the id of its kind) and its receiver from ordInvoice.
 * The order then has its address and may be paid; code 0, or 1 with the reason.
 */
public class CG0073Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG0073Request req = call.body(CG0073Request.class);
        MallData.Order o = CG0016Handler.order(call, user, req.getOrderId());
        CG0073Response rsp = new CG0073Response();
        CG0073Request.ChnlAddrInfo a = req.getChnlAddrInfo();
        boolean pickUp = "2".equals(req.getIfDelivery());
        String reason = o.crowd == null || !"2".equals(o.crowd.type) || !"01".equals(o.status) ? "该订单不是待付尾款的众筹订单"
                : a == null || empty(a.getContactName()) || empty(a.getContactPhone())
                        || CG0014Handler.own(data, user, String.valueOf(a.getReceiveCode())) == null ? "请选择收货人地址"
                : pickUp && (empty(a.getBringName()) || empty(a.getBringPhone())) ? "请填写自提信息"
                : empty(req.getIdententy()) ? "请填写身份证号码" : null;
        if (reason != null) {
            rsp.setCode(1);
            rsp.setMessage(reason);
            return rsp;
        }
        o.address = new MallData.OrderAddress();
        o.address.name = pickUp ? a.getBringName() : a.getContactName();
        o.address.phone = pickUp ? a.getBringPhone() : a.getContactPhone();
        o.address.address = CG0005Handler.areas(data, a.getProvince(), a.getCityCode(), a.getCountryCode()) + a.getChnlAddress();
        o.deliveryType = pickUp ? "2" : "1";
        o.haveAdd = "1";
        CG0073Request.OrdInvoice inv = "1".equals(req.getInvoiceFlag()) ? req.getOrdInvoice() : null;
        if (inv != null) {
            String id = "2".equals(inv.getInvoiceType()) ? inv.getTaxInvoId() : inv.getCommonInvoId();
            o.invoiceId = id == null ? null : Long.valueOf(id);
            o.invoiceTaker = new MallData.InvoiceTaker();
            o.invoiceTaker.usercode = user.usercode;
            o.invoiceTaker.takerName = inv.getTakerName();
            o.invoiceTaker.phone = inv.getPhone();
            o.invoiceTaker.contactInfo = inv.getContactInfo();
            o.invoiceTaker.provinceCode = inv.getProvince();
            o.invoiceTaker.cityCode = inv.getCityCode();
            o.invoiceTaker.countyCode = inv.getCountryCode();
            o.invoiceTaker.townCode = inv.getTownCode();
        }
        CG0075Handler.step(o, user, "已填写尾款订单信息，等待支付尾款");
        if (empty(user.identity)) {
            user.identity = req.getIdententy();
        }
        rsp.setCode(0);
        rsp.setMessage("成功");
        return rsp;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
