/*
 * Request body for logistics tracking, built on GXCBody: a courier, a tracking number, a province
 * code and a sub-order, all plain strings with no checks.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <物流跟踪>
 */
public class CG0053Request extends GXCBody {

    /**
     * 快递公司
     */
    private String express;

    /**
     * 快递单号
     */
    private String expressNo;

    /**
     * 省份编码
     */
    private String provinceCode;

    /**
     * 子订单
     */
    private String subOrder;

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    /**
     * Kept as a String, so tracking numbers with letters or leading zeros pass through unchanged.
     */
    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getSubOrder() {
        return subOrder;
    }

    public void setSubOrder(String subOrder) {
        this.subOrder = subOrder;
    }

}
