/*
 * Request body for the category or floor goods list. It holds paging, a first-query marker and a
 * sort order, all of which may be left null.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <商品列表（分类/楼层）>
 */
public class CG000301Request extends GXCBody {

    /**
     * 页码，从1开始
     */
    private Integer page;

    /**
     * 每页条数
     */
    private Integer size;

    /**
     * "initserch"：首次查询
     */
    private String type;

    /**
     * 排序方式
     */
    private String sortType;

    /**
     * page and size are boxed Integers, so they can stay null, unlike the int paging fields in
     * CG0009Request and CG00100Request, which default to 0.
     */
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

}
