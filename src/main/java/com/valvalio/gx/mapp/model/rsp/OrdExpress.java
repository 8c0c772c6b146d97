/*
 * Plain holder of one parcel's shipping data. Every field is a string with a getter and setter and
 * no checks, so whatever is set is exactly what a reader gets back, whether it was filled from an
 * order's list or is passed on as a query.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * 订单包裹物流信息（CG0009 订单的 ordExpressList 条目，作为 CG0053 查询条件）
 */
public class OrdExpress extends GXCBody {

    // 物流公司编码
    private String express;
    // 运单号
    private String expressNo;
    // 物流公司简称
    private String expressShortName;
    /**
     * provinceCode is kept as text like the carrier and tracking fields; nothing here validates or
     * formats it.
     */
    private String provinceCode;
    // 子订单号
    private String subOrder;

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpressShortName() {
        return expressShortName;
    }

    public void setExpressShortName(String expressShortName) {
        this.expressShortName = expressShortName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * Since each entry names its sub-order, one order can carry several OrdExpress entries, one
     * per parcel.
     */
    public String getSubOrder() {
        return subOrder;
    }

    public void setSubOrder(String subOrder) {
        this.subOrder = subOrder;
    }
}
