/*
 * Request body for changing the cart. requestType chooses add, change quantity, delete or switch
 * activity, and catIds maps each cart item to a quantity.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Map;

/**
 * <购物车：加入、改数量、删除、换活动>
 */
public class CG0013Request extends GXCBody {

    /**
     * 0：加入 1：改数量 2：删除 3：换活动
     */
    private String requestType;

    /**
     * 购物车项 -> 数量
     */
    private Map<String, Integer> catIds;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * Map values are boxed Integers; a map key appears once, so each cart item carries one
     * quantity per request.
     */
    public Map<String, Integer> getCatIds() {
        return catIds;
    }

    public void setCatIds(Map<String, Integer> catIds) {
        this.catIds = catIds;
    }

}
