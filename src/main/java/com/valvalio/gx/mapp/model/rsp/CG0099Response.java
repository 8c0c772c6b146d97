/*
 * Holds details of one order: its id, goods name, payment status, payment time and amount. It also
 * holds luck entry data: an id, a name, a URL and a count. There is no logic beyond getters and
 * setters.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.sql.Timestamp;

public class CG0099Response extends GXCBody{
	
    String orderId;
    String luckUrl;
    String luckName;
    String 	ordGdsName;
    String payStatusFlag;
    /**
     * luckId and timesNum are boxed Long and may be null. realMoney is a primitive long that reads
     * 0 when unset, so a missing id can be detected but a missing amount cannot be told from zero.
     */
    Long luckId;
    Long timesNum;
    /**
     * java.sql.Timestamp is mutable and is stored by reference in setPayTime, so changing the
     * passed instance later changes this response.
     */
    Timestamp payTime ;
    long realMoney;
    
	public String getLuckUrl() {
		return luckUrl;
	}

	public void setLuckUrl(String luckUrl) {
		this.luckUrl = luckUrl;
	}

	public String getLuckName() {
		return luckName;
	}

	public void setLuckName(String luckName) {
		this.luckName = luckName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrdGdsName() {
		return ordGdsName;
	}

	public void setOrdGdsName(String ordGdsName) {
		this.ordGdsName = ordGdsName;
	}

	public String getPayStatusFlag() {
		return payStatusFlag;
	}

	public void setPayStatusFlag(String payStatusFlag) {
		this.payStatusFlag = payStatusFlag;
	}

	public Long getLuckId() {
		return luckId;
	}

	public void setLuckId(Long luckId) {
		this.luckId = luckId;
	}

	public Long getTimesNum() {
		return timesNum;
	}

	public void setTimesNum(Long timesNum) {
		this.timesNum = timesNum;
	}

	public Timestamp getPayTime() {
		return payTime;
	}

	public void setPayTime(Timestamp payTime) {
		this.payTime = payTime;
	}

	public long getRealMoney() {
		return realMoney;
	}

	public void setRealMoney(long realMoney) {
		this.realMoney = realMoney;
	}
	
}
