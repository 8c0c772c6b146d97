/*
 * Response body carrying an order user identifier plus invoice data: an invoice taker, a common
 * invoice and a tax invoice, each typed as a VO nested in CG0043Response. All four fields are null
 * until set, and the getters return the stored references directly.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0074Response extends GXCBody {
    //订单用户标识
    private String idententy;
    //发票抬头
    private CG0043Response.ChnlInvoiceTakerVO chnlInvoiceTaker;
    //普通发票
    private CG0043Response.ChnlCommonInvoiceVO chnlCommonInvoiceVO;
    //增税发票
    private CG0043Response.ChnlInvoiceTaxVO chnlInvoiceTaxVO;

    public String getIdententy() {
        return idententy;
    }

    public void setIdententy(String idententy) {
        this.idententy = idententy;
    }

    /**
     * Any of the three invoice parts may be set or left null independently; nothing here requires
     * them to appear together.
     */
    public CG0043Response.ChnlInvoiceTakerVO getChnlInvoiceTaker() {
        return chnlInvoiceTaker;
    }

    public void setChnlInvoiceTaker(CG0043Response.ChnlInvoiceTakerVO chnlInvoiceTaker) {
        this.chnlInvoiceTaker = chnlInvoiceTaker;
    }

    public CG0043Response.ChnlCommonInvoiceVO getChnlCommonInvoiceVO() {
        return chnlCommonInvoiceVO;
    }

    public void setChnlCommonInvoiceVO(CG0043Response.ChnlCommonInvoiceVO chnlCommonInvoiceVO) {
        this.chnlCommonInvoiceVO = chnlCommonInvoiceVO;
    }

    public CG0043Response.ChnlInvoiceTaxVO getChnlInvoiceTaxVO() {
        return chnlInvoiceTaxVO;
    }

    public void setChnlInvoiceTaxVO(CG0043Response.ChnlInvoiceTaxVO chnlInvoiceTaxVO) {
        this.chnlInvoiceTaxVO = chnlInvoiceTaxVO;
    }
}
