/*
 * Request body for cancelling orders, holding one list of order ids.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * <取消订单>
 */
public class CG0016Request extends GXCBody {

    /**
     * 订单编号列表
     */
    private List<String> orderids;

    public List<String> getOrderids() {
        return orderids;
    }

    public void setOrderids(List<String> orderids) {
        this.orderids = orderids;
    }

}
