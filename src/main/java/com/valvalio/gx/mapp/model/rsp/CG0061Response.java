/*
 * Holds the figures for the 我的 page as independent fields with getters and setters and no logic
 * between them. Only prepay is numeric; the order tallies, points and the other counts all arrive
 * as text.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Map;

/**
 * GX 我的页面统计数据
 */
public class CG0061Response extends GXCBody {

    // 订单状态 -> 数量
    private Map<String, String> orderCounts;
    // 预存款 单位：分
    private long prepay;
    // 积分
    private String score;
    /**
     * Counts are kept as strings, so a caller must parse them before doing arithmetic, and "0" and
     * null are different states to a reader.
     */
    private String couponCount;
    private String rightCount;
    private String myCloubUrl;

    public Map<String, String> getOrderCounts() {
        return orderCounts;
    }

    public void setOrderCounts(Map<String, String> orderCounts) {
        this.orderCounts = orderCounts;
    }

    /**
     * Prepay is a long in fen, so 1234 means 12.34 yuan; as a primitive, an unset value reads as
     * 0, never null.
     */
    public long getPrepay() {
        return prepay;
    }

    public void setPrepay(long prepay) {
        this.prepay = prepay;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getRightCount() {
        return rightCount;
    }

    public void setRightCount(String rightCount) {
        this.rightCount = rightCount;
    }

    public String getMyCloubUrl() {
        return myCloubUrl;
    }

    public void setMyCloubUrl(String myCloubUrl) {
        this.myCloubUrl = myCloubUrl;
    }
}
