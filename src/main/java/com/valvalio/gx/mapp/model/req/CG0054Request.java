/*
 * Adds two String properties, shopId and shopLocaleCode, to GXCBody; setters store values
 * unchecked and getters return them as stored.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0054Request extends GXCBody {

    private String shopId;

    private String shopLocaleCode;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopLocaleCode() {
        return shopLocaleCode;
    }

    public void setShopLocaleCode(String shopLocaleCode) {
        this.shopLocaleCode = shopLocaleCode;
    }

}
