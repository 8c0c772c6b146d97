/*
 * Returns a saved invoice by reusing the common and VAT invoice types nested in CG0043Response, so
 * both responses share one field layout. Either field stays null if its setter is not called.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * GX 保存发票（普通 / 增值税）
 */
public class CG0048Response extends GXCBody {

    // 普通发票
    private CG0043Response.ChnlCommonInvoiceVO commonInvoice;
    // 增税发票
    private CG0043Response.ChnlInvoiceTaxVO chnlInvoiceTaxVO;

    /**
     * The property is named commonInvoice here, though CG0043Response exposes the same type as
     * chnlCommonInvoiceVO.
     */
    public CG0043Response.ChnlCommonInvoiceVO getCommonInvoice() {
        return commonInvoice;
    }

    public void setCommonInvoice(CG0043Response.ChnlCommonInvoiceVO commonInvoice) {
        this.commonInvoice = commonInvoice;
    }

    public CG0043Response.ChnlInvoiceTaxVO getChnlInvoiceTaxVO() {
        return chnlInvoiceTaxVO;
    }

    public void setChnlInvoiceTaxVO(CG0043Response.ChnlInvoiceTaxVO chnlInvoiceTaxVO) {
        this.chnlInvoiceTaxVO = chnlInvoiceTaxVO;
    }
}
