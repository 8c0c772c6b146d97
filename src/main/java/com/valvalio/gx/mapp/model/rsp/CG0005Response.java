/*
 * Carries the order numbers returned by an order submission as a list of strings, which is stored
 * and returned as given and may be null.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 提交订单（CG0005 / CG0020 / CG0038 共用）
 */
public class CG0005Response extends GXCBody {

    // 生成的订单号
    private List<String> orderids;

    public List<String> getOrderids() {
        return orderids;
    }

    public void setOrderids(List<String> orderids) {
        this.orderids = orderids;
    }
}
