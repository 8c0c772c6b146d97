/*
 * Fetches a paged list of gift or discount goods, built on GXCBody. Paging uses boxed Integers
 * that stay null when unset, alongside a sort string and a request type.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <赠品 / 折扣商品>
 */
public class CG0042Request extends GXCBody {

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
     * Held as an opaque string with no comment or check here; no value list is given for it in
     * this class.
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

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

}
