/*
 * Request body for an arrival notice, built on GXCBody; its single params string is kept as given,
 * with no parsing here.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <到货通知>
 */
public class CG0032Request extends GXCBody {

    /**
     * 参数
     */
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

}
