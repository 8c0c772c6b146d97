/*
 * Request body for listing numbers in the card package. It can filter by card type, box codes,
 * goods, order, sub-order and group type, with boxed paging and a first-query marker.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * <卡包：号码列表>
 */
public class CG0018Request extends GXCBody {

    /**
     * 卡类型 04：组合
     */
    private String cardType;

    /**
     * 卡盒编码
     */
    private List<String> boxCodes;

    /**
     * 商品id
     */
    private String gdsId;

    /**
     * 订单编号
     */
    private String orderId;

    /**
     * 子订单id
     */
    private String subOrderId;

    /**
     * Passed through as given; nothing in this class reads it.
     */
    private String groupType;

    /**
     * 页码
     */
    private Integer page;

    /**
     * 每页条数
     */
    private Integer size;

    /**
     * "initserch"：首次查询
     */
    private String requestType;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * A list, so several box codes can be queried in one request; the list is stored by reference.
     */
    public List<String> getBoxCodes() {
        return boxCodes;
    }

    public void setBoxCodes(List<String> boxCodes) {
        this.boxCodes = boxCodes;
    }

    public String getGdsId() {
        return gdsId;
    }

    public void setGdsId(String gdsId) {
        this.gdsId = gdsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * Paging is boxed, so unset values stay null.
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

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

}
