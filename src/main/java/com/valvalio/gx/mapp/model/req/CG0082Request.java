/*
 * Holds a paged query of followed shops: a request type, page number, page size and a time-sort
 * code in which "0" means descending.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <关注的店铺>
 */
public class CG0082Request extends GXCBody {

    /**
     * requestType carries no documented values.
     */
    private String requestType;

    /**
     * 页码
     */
    private Integer page;

    /**
     * 每页条数
     */
    private Integer size;

    /**
     * 按时间排序 0：降序
     */
    private String orderType;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * page and size are Integer objects, so they read null rather than 0 when never set.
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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

}
