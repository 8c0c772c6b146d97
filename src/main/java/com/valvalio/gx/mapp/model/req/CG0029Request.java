/*
 * Request body for a paged user profile table, built on GXCBody. A dataType string picks which
 * table to read. Page and size are boxed Integers that stay null when unset, unlike the int paging
 * fields used by some sibling requests.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <用户资料表>
 */
public class CG0029Request extends GXCBody {

    /**
     * 数据类型 USERINFO、ACCOUNTINFO ...
     */
    private String dataType;

    /**
     * 页码
     */
    private Integer page;

    /**
     * 每页条数
     */
    private Integer size;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

}
