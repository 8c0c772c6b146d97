/*
 * Request body for adding goods to the selection. It identifies the goods, the SKU, the shop and
 * the shop's locale code.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <加入选品>
 */
public class CG00186Request extends GXCBody {

    /**
     * 商品id
     */
    private String gdsId;

    /**
     * 店铺id
     */
    private String shopId;

    /**
     * Stored and returned exactly as given, together with shopId.
     */
    private String shopLocaleCode;

    /**
     * 单品id
     */
    private String skuId;

    public String getGdsId() {
        return gdsId;
    }

    public void setGdsId(String gdsId) {
        this.gdsId = gdsId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopLocaleCode() {
        return shopLocaleCode;
    }

    public void setShopLocaleCode(String shopLocaleCode) {
        this.shopLocaleCode = shopLocaleCode;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

}
