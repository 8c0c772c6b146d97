/*
 * Request body for a paged points or red-packet detail list, built on GXCBody. A dataType string
 * picks the ledger and type narrows it. A start Date and an end Date bound the period, and page
 * and size are boxed Integers that stay null when unset.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Date;

/**
 * <积分明细>
 */
public class CG0035Request extends GXCBody {

    /**
     * "jf"：积分 "hb"：红包
     */
    private String dataType;

    /**
     * 类型
     */
    private String type;

    /**
     * 开始时间
     */
    private Date stratTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 页码
     */
    private Integer page;

    /**
     * 每页条数
     */
    private Integer size;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getStratTime() {
        return stratTime;
    }

    /**
     * Start and end are stored as the given Date objects, not copies, so mutating one afterwards
     * moves the window. Nothing here checks that the start precedes the end. The field and
     * accessors spell the start as stratTime, and that is the bean property name.
     */
    public void setStratTime(Date stratTime) {
        this.stratTime = stratTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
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

}
