/*
 * Loads a shop's home page, built on GXCBody, carrying only the shop id as a string that is null
 * until set.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <店铺首页>
 */
public class CG0049Request extends GXCBody {

    /**
     * 店铺id
     */
    private String shopId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

}
