/*
 * Request body for goods details. It identifies the goods, SKU and shop, holds the user's chosen
 * property values, and uses requestType to pick the details, the specification parameters or the
 * commission.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Map;

/**
 * <商品详情>
 */
public class CG0004Request extends GXCBody {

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
     * 用户选择的属性：属性id -> 属性值id
     */
    private Map<String, String> prop;

    /**
     * 空：详情 "getdetail"：规格参数 "getcommission"：佣金
     */
    private String requestType;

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

    /**
     * The map is stored by reference. Each property id maps to one value id, so choosing a new
     * value for a property replaces the old one.
     */
    public Map<String, String> getProp() {
        return prop;
    }

    public void setProp(Map<String, String> prop) {
        this.prop = prop;
    }

    /**
     * Leaving this null asks for the plain details; the two string values switch to the other
     * queries.
     */
    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

}
