/*
 * Response body wrapping a list of shops whose element type is the Shop type nested in
 * CG0045Response.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

public class CG0082Response extends GXCBody {

    private List<CG0045Response.Shop> shops;

    public List<CG0045Response.Shop> getShops() {
        return shops;
    }

    public void setShops(List<CG0045Response.Shop> shops) {
        this.shops = shops;
    }

}
