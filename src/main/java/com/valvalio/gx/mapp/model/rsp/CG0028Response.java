/*
 * Response body that sums up one account, whatever the class comment says: counts of orders
 * awaiting receipt and awaiting payment, saved products and addresses, plus total balance, points,
 * paid amount and ranks for points and paid amount. Counts and ranks are Integer, and money and
 * points are Long. All are boxed, so each reads null until set and callers must check it before
 * unboxing.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * 积分明细查询
 */
public class CG0028Response extends GXCBody {

	private Integer orderRecAmount;  //待收货订单数
	private Integer orderPayAmount;  //待支付订单数
	private Integer attentionAmount; //收藏商品个数
	
	private Integer contactAmount;   //地址数
	/**
	 * totalMoneny and payMoneny keep this spelling in their accessors; no unit for the amounts is
	 * fixed here.
	 */
	private Long totalMoneny;       //总余额
	private Long point;             //积分
	private Long payMoneny;         // 支付金额
	/**
	 * The ranks are plain Integers with no range check; which end counts as best is not set in
	 * this class.
	 */
	private Integer pointRank;      //积分排行
	private Integer payMonenyRank;  //支付金额排行
	
	public Integer getOrderRecAmount() {
		return orderRecAmount;
	}
	public void setOrderRecAmount(Integer orderRecAmount) {
		this.orderRecAmount = orderRecAmount;
	}
	public Integer getOrderPayAmount() {
		return orderPayAmount;
	}
	public void setOrderPayAmount(Integer orderPayAmount) {
		this.orderPayAmount = orderPayAmount;
	}
	public Integer getAttentionAmount() {
		return attentionAmount;
	}
	public void setAttentionAmount(Integer attentionAmount) {
		this.attentionAmount = attentionAmount;
	}
	public Integer getContactAmount() {
		return contactAmount;
	}
	public void setContactAmount(Integer contactAmount) {
		this.contactAmount = contactAmount;
	}
	public Long getTotalMoneny() {
		return totalMoneny;
	}
	public void setTotalMoneny(Long totalMoneny) {
		this.totalMoneny = totalMoneny;
	}
	public Long getPoint() {
		return point;
	}
	public void setPoint(Long point) {
		this.point = point;
	}
	public Long getPayMoneny() {
		return payMoneny;
	}
	public void setPayMoneny(Long payMoneny) {
		this.payMoneny = payMoneny;
	}
	public Integer getPointRank() {
		return pointRank;
	}
	public void setPointRank(Integer pointRank) {
		this.pointRank = pointRank;
	}
	public Integer getPayMonenyRank() {
		return payMonenyRank;
	}
	public void setPayMonenyRank(Integer payMonenyRank) {
		this.payMonenyRank = payMonenyRank;
	}
	
	
}
