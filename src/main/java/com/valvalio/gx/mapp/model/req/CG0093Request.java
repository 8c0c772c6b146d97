/*
 * Holds a quotation query. queryType "1" asks for brands and "2" for models, and brandIds narrows
 * the query to given brands. Paging uses primitive ints.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * <报价单品牌 / 型号>
 */
public class CG0093Request extends GXCBody {

    /**
     * 1：品牌 2：型号
     */
    private String queryType;

    /**
     * 页码
     */
    private int pageNo;

    /**
     * 每页条数
     */
    private int pageSize;

    /**
     * 品牌id
     */
    private List<String> brandIds;

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    /**
     * pageNo and pageSize are primitive ints, so they read 0 when never set, not null.
     */
    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The setter stores the given list reference without copying it, so later changes to that list
     * by the caller show through this getter.
     */
    public List<String> getBrandIds() {
        return brandIds;
    }

    public void setBrandIds(List<String> brandIds) {
        this.brandIds = brandIds;
    }

}
