/*
 * Holds the order number used to ask whether that order can be paid offline.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <能否线下支付>
 */
public class CG0160Request extends GXCBody {

    /**
     * 订单编号
     */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
