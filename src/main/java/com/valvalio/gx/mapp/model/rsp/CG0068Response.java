/*
 * Response body carrying a single string, imeiCheckOpen, with no conversion to a boolean or to a
 * fixed set of values.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0068Response extends GXCBody {
    private String imeiCheckOpen;

    public String getImeiCheckOpen() {
        return imeiCheckOpen;
    }

    public void setImeiCheckOpen(String imeiCheckOpen) {
        this.imeiCheckOpen = imeiCheckOpen;
    }
}
