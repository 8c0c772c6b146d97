/*
 * Request body for submitting a card-pack order, built on GXCBody. It pairs a delivery address id,
 * an invoice title and type, and an activity id and type with a map that chooses one package per
 * card product. All values are strings, and unset ones stay null.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Map;

/**
 * <卡包订单提交>
 */
public class CG0020Request extends GXCBody {

    /**
     * 收货地址id
     */
    private String aid;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 活动id
     */
    private String saleId;

    /**
     * 活动类型
     */
    private String saleType;

    /**
     * 卡产品id -> 套餐id
     */
    private Map<String, String> products;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public Map<String, String> getProducts() {
        return products;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes to it show through getProducts.
     * Map keys are unique, so each card product can name only one package, and putting the same
     * key again replaces the earlier package id.
     */
    public void setProducts(Map<String, String> products) {
        this.products = products;
    }

}
