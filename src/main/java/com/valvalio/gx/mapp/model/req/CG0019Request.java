/*
 * Request body for a card-pack package query, built on GXCBody. It holds five optional strings
 * that are set and read through plain accessors. Nothing is validated or defaulted, so any field
 * the caller does not set stays null.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <卡包：套餐>
 */
public class CG0019Request extends GXCBody {

    /**
     * 产品类型
     */
    private String productType;

    /**
     * Held as an opaque string with no comment or check here; it is read and written only through
     * getShowCode and setShowCode.
     */
    private String showCode;

    /**
     * 地市编码
     */
    private String eparchyCode;

    /**
     * 套餐id
     */
    private String packid;

    /**
     * 卡类型
     */
    private String cardType;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getShowCode() {
        return showCode;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    public String getEparchyCode() {
        return eparchyCode;
    }

    public void setEparchyCode(String eparchyCode) {
        this.eparchyCode = eparchyCode;
    }

    public String getPackid() {
        return packid;
    }

    public void setPackid(String packid) {
        this.packid = packid;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

}
