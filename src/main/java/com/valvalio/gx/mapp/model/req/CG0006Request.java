/*
 * Request body for looking up payment addresses, holding one list of order numbers.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * <订单支付地址>
 */
public class CG0006Request extends GXCBody {

    /**
     * 订单编号列表
     */
    private List<String> orderList;

    public List<String> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<String> orderList) {
        this.orderList = orderList;
    }

}
