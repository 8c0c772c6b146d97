/*
 * Request body for hot shops, built on GXCBody, carrying only a boxed page number that is null
 * when unset.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <热门店铺>
 */
public class CG0045Request extends GXCBody {

    /**
     * 页码
     */
    private Integer page;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

}
