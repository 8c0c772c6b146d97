/*
 * Request body for the details of the self-pickup warehouse of an order, selected by order number
 * and province id.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <订单自提仓库详情>
 */
public class CG00187Request extends GXCBody {

    /**
     * 订单编号
     */
    private String orderId;

    /**
     * 省份id
     */
    private String provinceId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

}
