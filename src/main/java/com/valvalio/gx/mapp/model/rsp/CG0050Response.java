/*
 * Response body describing the outcome of a coupon fetch: which issue and coupon type it concerns,
 * whether it was taken, the count already taken, and a result code with error text. All fields are
 * plain state set through accessors with no checks.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0050Response extends GXCBody {
	
	/**
	 * Boxed Long, so it stays null until set, unlike the primitive takeStatus and acquiredAmount
	 * below, which read false and 0 when unset.
	 */
	private Long couponIssueId;
	/**
	 * 券类型Id
	 */
	private String couponTypeId;
	/**
	 * 领取状态
	 */
	private boolean takeStatus;
	/**
	 * 已领取数量
	 */
	private long acquiredAmount;

	/**
	 * 券获取结果码
	 */
	private String couponMsgType;
	/**
	 * 券获取错误信息
	 */
	private String erroMsg;

	public Long getCouponIssueId() {
		return couponIssueId;
	}

	public void setCouponIssueId(Long couponIssueId) {
		this.couponIssueId = couponIssueId;
	}

	public String getCouponTypeId() {
		return couponTypeId;
	}

	public void setCouponTypeId(String couponTypeId) {
		this.couponTypeId = couponTypeId;
	}

	public boolean isTakeStatus() {
		return takeStatus;
	}

	public void setTakeStatus(boolean takeStatus) {
		this.takeStatus = takeStatus;
	}

	public long getAcquiredAmount() {
		return acquiredAmount;
	}

	public void setAcquiredAmount(long acquiredAmount) {
		this.acquiredAmount = acquiredAmount;
	}

	public String getCouponMsgType() {
		return couponMsgType;
	}

	public void setCouponMsgType(String couponMsgType) {
		this.couponMsgType = couponMsgType;
	}

	public String getErroMsg() {
		return erroMsg;
	}

	public void setErroMsg(String erroMsg) {
		this.erroMsg = erroMsg;
	}
}
