/*
 * Request body for the caller's paged coupon list, built on GXCBody. Status is a String code
 * chosen from the listed values, requestType flags a first query, and page and size are primitive
 * ints that read 0 when unset.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <我的优惠券>
 */
public class CG0062Request extends GXCBody {

    /**
     * 页码
     */
    private int page;

    /**
     * 每页条数
     */
    private int size;

    /**
     * 0：未使用 1：已使用 2：锁定 3：已过期
     */
    private String status;

    /**
     * 1：初次查询
     */
    private String requestType;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * No value other than "1" is given a meaning in this class.
     */
    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

}
