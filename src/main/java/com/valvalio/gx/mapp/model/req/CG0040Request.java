/*
 * Request body for commission or sales income queries, built on GXCBody. It carries a query type,
 * a menu id, a time and keywords, all as strings, with int paging.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <佣金 / 销售收入>
 */
public class CG0040Request extends GXCBody {

    /**
     * 查询类型
     */
    private String queryType;

    /**
     * 菜单id
     */
    private String queryMenu;

    /**
     * 查询时间
     */
    private String queryTime;

    /**
     * 关键字
     */
    private String queryWords;

    /**
     * 页码
     */
    private int page;

    /**
     * 每页条数
     */
    private int size;

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getQueryMenu() {
        return queryMenu;
    }

    public void setQueryMenu(String queryMenu) {
        this.queryMenu = queryMenu;
    }

    /**
     * The query time is a String, not a Date, so its format is whatever the caller sends; no
     * parsing or checking happens in this class.
     */
    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public String getQueryWords() {
        return queryWords;
    }

    public void setQueryWords(String queryWords) {
        this.queryWords = queryWords;
    }

    /**
     * Page and size are primitive ints and read 0 when unset.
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

}
