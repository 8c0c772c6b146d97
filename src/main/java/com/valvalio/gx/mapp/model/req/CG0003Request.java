/*
 * Request body for searches over goods or shops, search suggestions and a single shop's goods. The
 * type and searchType strings select the kind of query, and shopId narrows it to one shop.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <搜索商品/店铺、搜索建议、店铺商品>
 */
public class CG0003Request extends GXCBody {

    /**
     * 页码
     */
    private Integer page;

    /**
     * 每页条数
     */
    private Integer size;

    /**
     * 搜索类型 1：商品 2：店铺
     */
    private String searchType;

    /**
     * 排序方式
     */
    private String sortType;

    /**
     * "initserch"：新搜索首页 "suggestion"：搜索建议
     */
    private String type;

    /**
     * 店铺id（店铺全部商品）
     */
    private String shopId;

    /**
     * Paging fields are boxed, so unset values remain null.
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

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only needed when listing one shop's goods; for other searches it can be left null.
     */
    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

}
