/*
 * The result of a payment check: whether payment may continue, and a message describing the
 * outcome.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * File Name:CG0160Response.java
 * Package Name:com.valvalio.gx.mapp.model.rsp
 * 
 * 支付校验
 * 
 */
public class CG0160Response extends GXCBody{
	
	/**
	 * canPay:是否可以继续支付
	 * resultMsg:校验结果描述信息
	 */
	private Boolean canPay;
	private String resultMsg;


	/**
	 * This returns the boxed Boolean, which is null when no result was set, so unboxing it
	 * directly in a condition would throw NullPointerException.
	 */
	public Boolean getCanPay() {
		return canPay;
	}

	public void setCanPay(Boolean canPay) {
		this.canPay = canPay;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

}
