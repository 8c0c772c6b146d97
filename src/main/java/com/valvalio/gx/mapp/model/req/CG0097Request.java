/*
 * Holds a request for a price-drop notice on one product and SKU. It carries the price the user
 * wants, in fen, and where to send the notice, with an optional phone number.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <降价通知>
 */
public class CG0097Request extends GXCBody {

    /**
     * 单品id
     */
    private long skuId;

    /**
     * 商品id
     */
    private long gdsId;

    /**
     * 期望价格（分）
     */
    private long wantPrice;

    /**
     * 01：站内 02：同时短信
     */
    private String sendType;

    /**
     * 接收短信的手机号
     */
    private String rePhoneNum;

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public long getGdsId() {
        return gdsId;
    }

    public void setGdsId(long gdsId) {
        this.gdsId = gdsId;
    }

    /**
     * The price is in fen as a long, so a wanted price of 19.99 yuan is stored as 1999. The field
     * reads 0 when never set.
     */
    public long getWantPrice() {
        return wantPrice;
    }

    public void setWantPrice(long wantPrice) {
        this.wantPrice = wantPrice;
    }

    /**
     * sendType is a two-character code, "01" for in-site only and "02" for SMS as well. rePhoneNum
     * matters for "02", but the class does not require it.
     */
    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getRePhoneNum() {
        return rePhoneNum;
    }

    public void setRePhoneNum(String rePhoneNum) {
        this.rePhoneNum = rePhoneNum;
    }

}
