// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0048Request;
import com.valvalio.gx.mapp.model.rsp.CG0043Response;
import com.valvalio.gx.mapp.model.rsp.CG0048Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0048 – save an invoice of the user: invoiceType "1" an ordinary invoice (title, taxpayer number for a
 * company), any other a VAT invoice (all six fields). A known invoiceId is updated, else a new one is kept.
 * Answers the saved invoice; cg0043 and cg0074 offer it afterwards.
 */
public class CG0048Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG0048Request req = call.body(CG0048Request.class);
        boolean common = "1".equals(req.getInvoiceType());
        if (empty(req.getInvoiceTitle()) || !common && (empty(req.getTaxpayerNo()) || empty(req.getContactInfo())
                || empty(req.getPhone()) || empty(req.getBankName()) || empty(req.getAcctInfo()))) {
            throw BizException.badRequest("发票信息不完整");
        }
        MallData.Invoice inv = null;
        for (MallData.Invoice i : data.invoices) {
            if (user.usercode.equals(i.usercode) && String.valueOf(i.id).equals(req.getInvoiceId())) {
                inv = i;
            }
        }
        if (inv == null) {
            inv = new MallData.Invoice();
            inv.id = Long.parseLong(data.nextId(""));
            inv.usercode = user.usercode;
            inv.kind = common ? "common" : "tax";
            data.invoices.add(inv);
        }
        inv.invoiceTitle = req.getInvoiceTitle();
        inv.taxpayerNo = req.getTaxpayerNo();
        if (common) {
            inv.invoiceType = req.getCommonInvoiceType();
        } else {
            inv.contactInfo = req.getContactInfo();
            inv.phone = req.getPhone();
            inv.bankName = req.getBankName();
            inv.acctInfo = req.getAcctInfo();
            inv.status = "21";
        }
        CG0048Response rsp = new CG0048Response();
        rsp.setCommonInvoice(common(common ? inv : null));
        rsp.setChnlInvoiceTaxVO(tax(common ? null : inv));
        return rsp;
    }

    static CG0043Response.ChnlCommonInvoiceVO common(MallData.Invoice i) {
        if (i == null) {
            return null;
        }
        CG0043Response.ChnlCommonInvoiceVO r = new CG0043Response.ChnlCommonInvoiceVO();
        r.setCommId(i.id);
        r.setInvoiceTitle(i.invoiceTitle);
        r.setInvoiceType(i.invoiceType);
        r.setTaxpayerNo(i.taxpayerNo);
        return r;
    }

    static CG0043Response.ChnlInvoiceTaxVO tax(MallData.Invoice i) {
        if (i == null) {
            return null;
        }
        CG0043Response.ChnlInvoiceTaxVO r = new CG0043Response.ChnlInvoiceTaxVO();
        r.setTaxId(i.id);
        r.setInvoiceTitle(i.invoiceTitle);
        r.setTaxpayerNo(i.taxpayerNo);
        r.setContactInfo(i.contactInfo);
        r.setPhone(i.phone);
        r.setBankName(i.bankName);
        r.setAcctInfo(i.acctInfo);
        r.setStatus(i.status);
        return r;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
