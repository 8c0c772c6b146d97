/*
 * Holds a query for the quotes that different shops give for one model (spuId). It can narrow by
 * spec, memory and color, carries a sort value, and pages the result.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <型号各店铺报价>
 */
public class CG0095Request extends GXCBody {

    /**
     * 型号id
     */
    private String spuId;

    /**
     * 规格
     */
    private String systemStandard;

    /**
     * 内存
     */
    private String memory;

    /**
     * 颜色
     */
    private String color;

    /**
     * 排序
     */
    private String order;

    /**
     * 页码
     */
    private int page;

    /**
     * 每页条数
     */
    private int size;

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSystemStandard() {
        return systemStandard;
    }

    public void setSystemStandard(String systemStandard) {
        this.systemStandard = systemStandard;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * order is a free string with no documented values, and the class does not restrict what it
     * holds.
     */
    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * page and size are primitive ints, so an unset request carries 0 for both, not null. A caller
     * wanting the first page or a real page size sets them explicitly.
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
