/*
 * Carries score and coin amounts for a channel as long fields with plain getters and setters.
 * Nothing is computed or checked, so every amount reads as zero until set. Relations between the
 * fields, such as whether a total matches its parts, are left to the code that fills the object.
 */
package com.ai.woego.front.vo.busi.order;

import com.valvalio.gx.mapp.model.BaseInfo;

public class OrdScroceVO extends BaseInfo {

    /**
     * Under Java serialization, changing this fixed id makes forms serialized earlier fail to
     * load.
     */
    private static final long serialVersionUID = -2281111548913334198L;

    private long scoreId; // 积分Id

    private String chnlId; // 渠道商id

    private long usedScore;// 已使用积分,单位：分

    private long xjScore; // 现金积分

    private long mkScore; // 礼品积分

    private long zxMoney; // 爱花币

    private long zxScore; // 积分

    /**
     * This is held separately from xjScore, and the class never derives it from another field.
     */
    private long totalScore;// 可用现金积分

    private long balanceScore;// 账面余额

    private long zxCandleMoney; // 蜡烛币

    public long getScoreId() {
        return scoreId;
    }

    public void setScoreId(long scoreId) {
        this.scoreId = scoreId;
    }

    public String getChnlId() {
        return chnlId;
    }

    public void setChnlId(String chnlId) {
        this.chnlId = chnlId;
    }

    public long getUsedScore() {
        return usedScore;
    }

    public void setUsedScore(long usedScore) {
        this.usedScore = usedScore;
    }

    public long getXjScore() {
        return xjScore;
    }

    public void setXjScore(long xjScore) {
        this.xjScore = xjScore;
    }

    public long getMkScore() {
        return mkScore;
    }

    public void setMkScore(long mkScore) {
        this.mkScore = mkScore;
    }

    public long getZxMoney() {
        return zxMoney;
    }

    public void setZxMoney(long zxMoney) {
        this.zxMoney = zxMoney;
    }

    public long getZxScore() {
        return zxScore;
    }

    public void setZxScore(long zxScore) {
        this.zxScore = zxScore;
    }

    public long getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(long totalScore) {
        this.totalScore = totalScore;
    }

    public long getBalanceScore() {
        return balanceScore;
    }

    public void setBalanceScore(long balanceScore) {
        this.balanceScore = balanceScore;
    }

    public long getZxCandleMoney() {
        return zxCandleMoney;
    }

    /**
     * Like every setter here, this stores negative values unchanged.
     */
    public void setZxCandleMoney(long zxCandleMoney) {
        this.zxCandleMoney = zxCandleMoney;
    }

}
