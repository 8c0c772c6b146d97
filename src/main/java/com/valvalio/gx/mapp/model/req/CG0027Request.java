/*
 * Carries a query for a paged list of product reviews, built on GXCBody. It names the product, SKU
 * and shop, plus an optional review-type filter. Page and size are primitive ints.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <商品评价列表>
 */
public class CG0027Request extends GXCBody {

    /**
     * 商品id
     */
    private String gdsId;

    /**
     * 单品id
     */
    private String skuId;

    /**
     * 店铺id
     */
    private String shopId;

    /**
     * Held as an opaque string with no comment or check here; like the other ids, it stays null
     * until set.
     */
    private String shopLocaleCode;

    /**
     * 页码
     */
    private int page;

    /**
     * 每页条数
     */
    private int size;

    /**
     * 评价类型
     */
    private String type;

    public String getGdsId() {
        return gdsId;
    }

    public void setGdsId(String gdsId) {
        this.gdsId = gdsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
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

    /**
     * Page and size are primitive ints, so an unset value reads as 0 instead of null, and a caller
     * cannot tell "not given" from an explicit 0.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
