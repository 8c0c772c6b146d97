/*
 * Carries one coupon's data: its amount, type, shop and province, its validity, issue and
 * acquisition counts, and usage restriction lists. Only accessors appear. No value is checked or
 * derived, so remainAmount is not computed from issueAmount and acquiredAmount here, and whoever
 * fills the object must keep them consistent.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Date;
import java.util.List;

/**
 * File Name:Coupon.java
 * Package Name:com.valvalio.gx.mapp.model.rsp
 * 
 * 卡券
 * 
 */
public class Coupon extends GXCBody{
	
	private String activeType;
	/**
	 * Validity is held both as the int activeDate and as the Date pair activeTime/inactiveTime;
	 * nothing here relates them or chooses one.
	 */
	private int    activeDate;
	/**
	 * Amounts and ids of primitive long type read 0 when unset, which cannot be told apart from a
	 * real zero.
	 */
	private long   couponAmount;
	private String couponTypeName;
	private String provinceCode;
	private Date activeTime;
	private Date inactiveTime;
	private long   maxAcquireAmount;
	private long   acquiredAmount;
	/**
	 * useControl and gdsControl are lists of plain strings, null until set; the setters keep the
	 * given list and the getters return it, so changes through either reference are shared.
	 */
	private List<String>  useControl;
	private List<String>  gdsControl;
	private long  couponId;
	private String shopName;
	private String acctUsePlat;
	/**
	 * acquiredFlag and status are free strings, so their allowed values come from whoever fills
	 * the object and are not enforced here.
	 */
	private String acquiredFlag;
	private String couponTypeId;
	private long coupIssueId;
	private long issueAmount;
	private long remainAmount;
	private String acquireSource;
	private String shopId;
	private String status;
	
	public String getAcquiredFlag() {
		return acquiredFlag;
	}
	public void setAcquiredFlag(String acquiredFlag) {
		this.acquiredFlag = acquiredFlag;
	}
	/**
	 * Date is mutable and is stored by reference, so changing a Date after passing it to
	 * setActiveTime or setInactiveTime changes this coupon.
	 */
	public Date getActiveTime() {
		return activeTime;
	}
	public void setActiveTime(Date activeTime) {
		this.activeTime = activeTime;
	}
	public Date getInactiveTime() {
		return inactiveTime;
	}
	public void setInactiveTime(Date inactiveTime) {
		this.inactiveTime = inactiveTime;
	}
	public long getMaxAcquireAmount() {
		return maxAcquireAmount;
	}
	public void setMaxAcquireAmount(long maxAcquireAmount) {
		this.maxAcquireAmount = maxAcquireAmount;
	}
	public long getAcquiredAmount() {
		return acquiredAmount;
	}
	public void setAcquiredAmount(long acquiredAmount) {
		this.acquiredAmount = acquiredAmount;
	}
	public List<String> getUseControl() {
		return useControl;
	}
	public void setUseControl(List<String> useControl) {
		this.useControl = useControl;
	}
	public List<String> getGdsControl() {
		return gdsControl;
	}
	public void setGdsControl(List<String> gdsControl) {
		this.gdsControl = gdsControl;
	}
	
	
	public String getActiveType() {
		return activeType;
	}
	public void setActiveType(String activeType) {
		this.activeType = activeType;
	}
	public int getActiveDate() {
		return activeDate;
	}
	public void setActiveDate(int activeDate) {
		this.activeDate = activeDate;
	}
	public long getCouponAmount() {
		return couponAmount;
	}
	public void setCouponAmount(long couponAmount) {
		this.couponAmount = couponAmount;
	}
	public String getCouponTypeName() {
		return couponTypeName;
	}
	public void setCouponTypeName(String couponTypeName) {
		this.couponTypeName = couponTypeName;
	}
	public String getProvinceCode() {
		return provinceCode;
	}
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
	public String getCouponTypeId() {
		return couponTypeId;
	}
	public void setCouponTypeId(String couponTypeId) {
		this.couponTypeId = couponTypeId;
	}
	public long getCoupIssueId() {
		return coupIssueId;
	}
	public void setCoupIssueId(long coupIssueId) {
		this.coupIssueId = coupIssueId;
	}
	public long getIssueAmount() {
		return issueAmount;
	}
	public void setIssueAmount(long issueAmount) {
		this.issueAmount = issueAmount;
	}
	public long getRemainAmount() {
		return remainAmount;
	}
	public void setRemainAmount(long remainAmount) {
		this.remainAmount = remainAmount;
	}
	public String getAcquireSource() {
		return acquireSource;
	}
	public void setAcquireSource(String acquireSource) {
		this.acquireSource = acquireSource;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public long getCouponId() {
		return couponId;
	}
	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getAcctUsePlat() {
		return acctUsePlat;
	}
	public void setAcctUsePlat(String acctUsePlat) {
		this.acctUsePlat = acctUsePlat;
	}
	
	
}
