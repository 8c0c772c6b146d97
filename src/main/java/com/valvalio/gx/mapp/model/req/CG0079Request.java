/*
 * Holds a request to extend the receiving period of an order, identified by the order number and a
 * sub-order id. Both are plain strings that stay null until set.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <延长收货>
 */
public class CG0079Request extends GXCBody {

    /**
     * 订单编号
     */
    private String orderId;

    /**
     * 子订单id
     */
    private String subOrder;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSubOrder() {
        return subOrder;
    }

    public void setSubOrder(String subOrder) {
        this.subOrder = subOrder;
    }

}
