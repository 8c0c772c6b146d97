/*
 * Holds seven properties on top of GXCBody: six Strings, among them requestType, and a Long
 * pageId. Setters store values as given and getters return them. The modes listed on requestType
 * are not acted on here, and no field depends on another.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * 商品评价请求
 */
public class CG0070Request extends GXCBody {

    /**
     * 商品id
     */
    private String gdsId;

    /**
     * 请求模式, 0:列表查询，1:详情查询
     */
    private String requestType;

    /**
     * 子渠道
     */
    private String chnlId;

    /**
     * 日销实例id
     */
    private String shopId;

    /**
     * 页码
     */
    private Long pageId;

    /**
     * skuId
     */
    private String skuId;

    /**
     * 营销中心编码
     */
    private String shopLocaleCode;

    public String getGdsId() {
        return gdsId;
    }

    public void setGdsId(String gdsId) {
        this.gdsId = gdsId;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getChnlId() {
        return chnlId;
    }

    public void setChnlId(String chnlId) {
        this.chnlId = chnlId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Returns a boxed Long, so an unset page reads as null; unboxing it without a check throws
     * NullPointerException.
     */
    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getShopLocaleCode() {
        return shopLocaleCode;
    }

    public void setShopLocaleCode(String shopLocaleCode) {
        this.shopLocaleCode = shopLocaleCode;
    }

}
