/*
 * Serves a paged list of group-buy or activity goods, built on GXCBody. Page and size are boxed
 * Integers, so an unset value arrives as null rather than 0.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <团购 / 活动商品>
 */
public class CG0022Request extends GXCBody {

    /**
     * 页码
     */
    private Integer page;

    /**
     * 每页条数
     */
    private Integer size;

    /**
     * 排序方式
     */
    private String sortType;

    /**
     * "-1"：活动页签 "0"：默认 其他：活动id
     */
    private String requestType;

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

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * The value is a String, so "-1" and "0" are matched as text; any value other than these two
     * is taken as an activity id.
     */
    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

}
