/*
 * Request body for the list of quoting shops, with int paging and a flag that limits the list to
 * collected shops.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <报价店铺列表>
 */
public class CG00100Request extends GXCBody {

    /**
     * 页码
     */
    private int page;

    /**
     * 每页条数
     */
    private int size;

    /**
     * "1"：只查已收藏的店铺
     */
    private String collectFlag;

    /**
     * page and size default to 0 when they are not set, because they are primitive ints.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(String collectFlag) {
        this.collectFlag = collectFlag;
    }

}
