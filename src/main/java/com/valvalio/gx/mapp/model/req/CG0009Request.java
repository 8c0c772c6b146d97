/*
 * Request body for querying orders, either a list of them or a single one. It can filter by order
 * ids or code, status, activity status, time range, order type, query type and crowdfunding id or
 * type. Paging uses primitive ints, so page and size are sent as 0 when they are not set, while
 * every other field stays null. initFilter asks for the filter options as well.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * <订单列表 / 单个订单>
 */
public class CG0009Request extends GXCBody {

    /**
     * 订单编号列表
     */
    private List<String> orderids;

    /**
     * 订单状态 01：待付款 02：待发货 ... 99：已取消
     */
    private String status;

    /**
     * 微营业厅订单状态
     */
    private String activeStatus;

    /**
     * 订单编号
     */
    private String ordercode;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 页码
     */
    private int page;

    /**
     * 每页条数
     */
    private int size;

    /**
     * 订单类型
     */
    private String orderType;

    /**
     * 查询类型 01：商品 02：虚拟 03：众筹 04：门店
     */
    private String queryType;

    /**
     * 非空时同时返回筛选条件
     */
    private String initFilter;

    /**
     * 众筹类型
     */
    private String crowdType;

    /**
     * 众筹id
     */
    private String crowdId;

    /**
     * List of order ids, stored by reference; a null list leaves this filter unset.
     */
    public List<String> getOrderids() {
        return orderids;
    }

    public void setOrderids(List<String> orderids) {
        this.orderids = orderids;
    }

    /**
     * Status codes are strings such as "01" and "99" and are compared as text, not as numbers.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * A primitive int: a request that never calls setPage carries page 0, not null.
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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    /**
     * Only whether this is empty matters; any non-empty value asks for the filter conditions as
     * well.
     */
    public String getInitFilter() {
        return initFilter;
    }

    public void setInitFilter(String initFilter) {
        this.initFilter = initFilter;
    }

    public String getCrowdType() {
        return crowdType;
    }

    public void setCrowdType(String crowdType) {
        this.crowdType = crowdType;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

}
