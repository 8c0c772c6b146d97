/*
 * Returns the activity list for one shop together with the shop id and a request id, and reuses
 * CG0091Response.ActivityInfo for the entries. It has only plain accessors, and the list is stored
 * and returned by reference.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

public class CG0096Response extends GXCBody {
	String shopId ;
	List<CG0091Response.ActivityInfo> activityList;
	String requestId;
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public List<CG0091Response.ActivityInfo> getActivityList() {
		return activityList;
	}
	public void setActivityList(List<CG0091Response.ActivityInfo> activityList) {
		this.activityList = activityList;
	}
	public String getRequestId() {
		return requestId;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	

}
