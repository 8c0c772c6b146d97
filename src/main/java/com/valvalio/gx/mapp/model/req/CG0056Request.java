/*
 * Request body for scan-to-stock, built on GXCBody, carrying only the scanned barcode as a string
 * so leading zeros are kept.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <扫码入库>
 */
public class CG0056Request extends GXCBody {

    /**
     * 条码
     */
    private String barCode;

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

}
