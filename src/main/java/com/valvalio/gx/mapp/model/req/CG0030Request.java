/*
 * Request body for followed goods, built on GXCBody. One class serves listing, following,
 * unfollowing and price-drop queries, chosen by an int requestType, with a free-form params string
 * and boxed paging fields.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <关注的商品：列表、关注、取消、降价>
 */
public class CG0030Request extends GXCBody {

    /**
     * 0：列表 1：关注 2：取消 3：降价商品
     */
    private int requestType;

    /**
     * 参数
     */
    private String params;

    /**
     * 页码
     */
    private Integer page;

    /**
     * 每页条数
     */
    private Integer size;

    private String solrType;

    /**
     * As a primitive int, requestType defaults to 0 when not set, which its own comment maps to
     * the plain list, so omitting it never leaves the mode undefined.
     */
    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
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

    public String getSolrType() {
        return solrType;
    }

    public void setSolrType(String solrType) {
        this.solrType = solrType;
    }

}
