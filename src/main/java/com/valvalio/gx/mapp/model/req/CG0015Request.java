/*
 * Request body for confirming receipt. It can name one order, a list of orders, or the sub-orders
 * of a crowdfunding final-payment order.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * <确认收货>
 */
public class CG0015Request extends GXCBody {

    /**
     * 订单编号
     */
    private String orderId;

    /**
     * 子订单id列表（众筹尾款单）
     */
    private List<String> subOrderIds;

    /**
     * 订单编号列表
     */
    private List<String> orderids;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Only used for crowdfunding final-payment orders; for other orders it can be left null.
     */
    public List<String> getSubOrderIds() {
        return subOrderIds;
    }

    public void setSubOrderIds(List<String> subOrderIds) {
        this.subOrderIds = subOrderIds;
    }

    public List<String> getOrderids() {
        return orderids;
    }

    public void setOrderids(List<String> orderids) {
        this.orderids = orderids;
    }

}
