/*
 * Response body carrying one policy record as seven String fields: id, theme, text, creation time,
 * type, eparchy code and time span. All values, the time fields included, are stored as raw
 * strings with no parsing or checks, so any format rule falls to whoever fills or reads them.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0026Response extends GXCBody {

	private String policyId;
	private String infoTheme;
	private String policyInfo;
	/**
	 * createTime and timeSpan are plain strings; no date type or unit is imposed here.
	 */
	private String createTime;
	private String policyType;
	private String eparchyCode;
	private String timeSpan;
	
	public String getPolicyId() {
		return policyId;
	}
	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}
	public String getInfoTheme() {
		return infoTheme;
	}
	public void setInfoTheme(String infoTheme) {
		this.infoTheme = infoTheme;
	}
	public String getPolicyInfo() {
		return policyInfo;
	}
	public void setPolicyInfo(String policyInfo) {
		this.policyInfo = policyInfo;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getPolicyType() {
		return policyType;
	}
	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}
	public String getEparchyCode() {
		return eparchyCode;
	}
	public void setEparchyCode(String eparchyCode) {
		this.eparchyCode = eparchyCode;
	}
	public String getTimeSpan() {
		return timeSpan;
	}
	public void setTimeSpan(String timeSpan) {
		this.timeSpan = timeSpan;
	}
	
	
}
