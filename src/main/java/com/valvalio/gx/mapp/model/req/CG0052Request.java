/*
 * Request body for recomputing freight after the delivery address changes, built on GXCBody. It
 * reuses the nested Address type from CG0012Response as input, alongside the pre-order id uuId.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;

/**
 * <更换地址重算运费>
 */
public class CG0052Request extends GXCBody {

    /**
     * 预订单id
     */
    private String uuId;

    /**
     * 收货地址
     */
    private CG0012Response.Address address;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public CG0012Response.Address getAddress() {
        return address;
    }

    public void setAddress(CG0012Response.Address address) {
        this.address = address;
    }

}
