/*
 * Holds process-wide state in one singleton: session and user fields, region ids, cached server
 * responses such as home data, login info, addresses and hot search, plus several feature flags.
 * getInstance lazily creates the instance in the static field app, and setInstance replaces it
 * outright. Most setters write through app rather than this, so they update the current singleton
 * even when called on another instance. Getters mix reads of app and of this. setSessionId also
 * derives an encrypted hex form of the session id, and setNewYear also saves its flag to
 * preferences.
 */
package com.valvalio.easybuy.utils;

import android.text.TextUtils;

import com.valvalio.gx.mapp.model.rsp.CG0001Response;
import com.valvalio.gx.mapp.model.rsp.CG0008Response;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;
import com.valvalio.gx.mapp.model.rsp.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppUtility implements Serializable {
	
	private static final long serialVersionUID = 8854150485900108472L;
	/**
	 * The one shared instance; it is public and static, so code can also read or replace it
	 * directly.
	 */
	public static AppUtility app;
	public static final String APP_KEY = "gx_mobile_android";

	private String sessionId;
	private String sessionId_en;
	private String provinceId;
	private String cityId;
	private String areaId;
	private String userName;
	private String userCode;
	private String dataCode;
	private String roleCode;
	private String staffType;
	private String staffLevel;
	private String managerName;
	private String managerNumber;
	private String deptId;
	private String level;
	private String levelName;
	private Map<String, String> urlMap;
	private boolean isFairOn;
	// 是否完善了银行卡信息
	private boolean hasBindBank;
	// 是否开启了新年
	private boolean isNewYear = false;
	/**
	 * Starts as an empty HashMap, so getPropMap returns non-null unless setPropMap was given null.
	 */
	private Map<String, LinkedHashMap<Object, String>> propMap = new HashMap<>();
	private Map<String, LinkedHashMap<String, String>> productManageMap3G;
	private Map<String, LinkedHashMap<String, String>> productManageMap2G;
	private LinkedHashMap<String, String> advMap;
	private CG0008Response homeData;
	private boolean isShutdown = false;

	//热门搜索
	private List<Item> hotSearch;
	private String recommendSearch;
	private String lotteryUrl;//活动抽奖的 url
	private String notifyChangePassword;
	private CG0001Response loginInfo;
	public boolean hasCheckSign;

	private boolean isLogin;

	public static final String USER_NAME = "aq.fb.user.name";

	public static final String APP_ID = "304050252938418";

	public Map<String, LinkedHashMap<String, String>> getProductManageMap2G() {
		return productManageMap2G;
	}

	public void setProductManageMap2G(Map<String, LinkedHashMap<String, String>> productManageMap2g) {
	}

	public Map<String, LinkedHashMap<String, String>> getProductManageMap3G() {
		return productManageMap3G;
	}

	public void setProductManageMap3G(Map<String, LinkedHashMap<String, String>> productManageMap3g) {
	}

	/**
	 * Creates an empty insertion-ordered map on first use, so callers can put entries into it
	 * without a null check.
	 */
	public LinkedHashMap<String, String> getAdvMap() {
		if(advMap == null) {
			advMap = new LinkedHashMap<String, String>();
		}
		return advMap;
	}

	public CG0008Response getHomeData() {
		// Works on app.homeData rather than this; on first access it creates an empty response
		// with an empty data list, so callers can iterate safely.
		if(app.homeData == null) {
			app.homeData = new CG0008Response();
			app.homeData.setDatas(new ArrayList<>());
		}
		return app.homeData;
	}

	public void setHomeData(CG0008Response homeData) {
		// homeData and its data list must be non-null, because the size is logged before the value
		// is stored.
		LogUtil.e("setHomeData--"+homeData.getDatas().size());
		app.homeData = homeData;
	}

	public String getSessionId() {
		return sessionId;
	}
	public String getSessionIdEN() {
		return sessionId_en;
	}

	public void setSessionId(String sessionId) {
		// Keeps the two session fields together: null clears both; otherwise sessionId_en is the
		// DES-encrypted UTF-8 bytes of the id, hex-encoded by DESUtils.byte2hex.
		app.sessionId = sessionId;
		if (app.sessionId == null) {
			app.sessionId_en = null;
		}else{
			try {
				app.sessionId_en = DESUtils.byte2hex(DESUtils.encrypt(app.sessionId.getBytes("UTF-8"),
						"AIWEGKEY".getBytes("UTF-8")));
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		app.areaId = areaId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		app.cityId = cityId;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		app.provinceId = provinceId;
	}

	private List<CG0012Response.Address> mAddrList;

	private List<CG0012Response.Address> mHsAddrList;

	public List<CG0012Response.Address> getmAddrList() {
		return mAddrList;
	}

	public void setmAddrList(List<CG0012Response.Address> mAddrInfo) {
		app.mAddrList = mAddrInfo;
	}

	public List<CG0012Response.Address> getHsAddrList() {
		return mHsAddrList;
	}

	public void setHsAddrList(List<CG0012Response.Address> mAddrInfo) {
		app.mHsAddrList = mAddrInfo;
	}

	/**
	 * Private, so instances come only from getInstance or from deserialization.
	 */
	private AppUtility() {
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized AppUtility getInstance() {
		if (app == null) {
			app = new AppUtility();
		}
		return app;
	}

    public static void setInstance(AppUtility util){
        // Later setters that write through app then change this new object.
        app = util;
    }

	public void setAdvMap(LinkedHashMap<String, String> advMap2) {
		app.advMap = advMap2;
	}

	public Map<String, LinkedHashMap<Object, String>> getPropMap() {
		return propMap;
	}

	public void setPropMap(Map<String,LinkedHashMap<Object, String>> propMap2) {
		app.propMap = propMap2;
	}

	public boolean isHasBindBank() {
		return hasBindBank;
	}

	public void setHasBindBank(boolean hasBindBank) {
		// Writes this.hasBindBank, unlike most setters, which write through app.
		this.hasBindBank = hasBindBank;
	}

	public void setUserName(String userName) {
		app.userName = userName;
	}

	public String getUserName() {
		return app.userName;
	}

	public String getUserCode() {
		return app.userCode;
	}
	public void setUserCode(String userCode){
		app.userCode = userCode;
	}

	public String getDataCode() {
		return app.dataCode;
	}

	public void setDataCode(String dataCode) {
		app.dataCode = dataCode;
	}

	public String getRoleCode() {
		return app.roleCode;
	}

	public void setRoleCode(String roleCode) {
		app.roleCode = roleCode;
	}
	
	public String getStaffType() {
		return app.staffType;
	}

	public void setStaffType(String staffType) {
		app.staffType = staffType;
	}

	public String getStaffLevel() {
		return app.staffLevel;
	}

	public void setStaffLevel(String staffLevel) {
		app.staffLevel = staffLevel;
	}

	public String getManagerName() {
		return app.managerName;
	}

	public void setManagerName(String managerName) {
		app.managerName = managerName;
	}

	public String getManagerNumber() {
		return app.managerNumber;
	}

	public void setManagerNumber(String managerNumber) {
		app.managerNumber = managerNumber;
	}
	
	public String getDeptId() {
		return app.deptId;
	}

	public void setDeptId(String deptId) {
		app.deptId = deptId;
	}

	public void setLevel(String level) {
		app.level = level;
	}

	public String getLevel() {
		return app.level;
	}

	public void setLevelName(String levelName) {
		app.levelName = levelName;
	}

	public String getLevelName() {
		return app.levelName;
	}

	public boolean isFairOn() {
		return app.isFairOn;
	}

	public void setFairOn(boolean isFairOn) {
		app.isFairOn = isFairOn;
	}

	public boolean isNewYear(){
		return app.isNewYear;
	}

	public void setNewYear(boolean isNewYear){
		app.isNewYear = isNewYear;
		// Also stored under the "newyear" preference key, besides the in-memory flag.
		PrefUtility.put("newyear", isNewYear);
	}

	public Map<String, String> getUrlMap() {
		if (urlMap == null) {
			urlMap = new HashMap<String, String>();
		}
		return urlMap;
	}

	public void setUrlMap(Map<String, String> urlMap2) {
		urlMap = urlMap2;
	}

	/**
	 * staffType 为空或为 30、40、50 时不属于省级
	 * @return 是否属于省级
	 */
	public boolean isProvince() {
		// Any other non-empty value counts as provincial: "10" gives true, while "40", "" or null
		// give false.
		String staffType = app.getStaffType();
		boolean isProvince = !(TextUtils.isEmpty(staffType) || "30".equals(staffType) || "40".equals(staffType) || "50".equals(staffType));
		LogUtil.d(isProvince ? "is province" : "is not province " + staffType);
		return isProvince;
	}

	public boolean isShutdown() {
		return app.isShutdown;
	}

	public void setShutdown(boolean isShutdown) {
		app.isShutdown = isShutdown;
	}

	public List<Item> getHotSearch() {
		return hotSearch;
	}

	public void setHotSearch(List<Item> hotSearch) {
		this.hotSearch = hotSearch;
	}

	public String getRecommendSearch() {
		return recommendSearch;
	}

	public void setRecommendSearch(String recommendSearch) {
		this.recommendSearch = recommendSearch;
	}

	public String getLotteryUrl() {
		return lotteryUrl;
	}

	public void setLotteryUrl(String lotteryUrl) {
		this.lotteryUrl = lotteryUrl;
	}

	public String getNotifyChangePassword() {
		return notifyChangePassword;
	}

	public void setNotifyChangePassword(String notifyChangePassword) {
		this.notifyChangePassword = notifyChangePassword;
	}

	public CG0001Response getLoginInfo() {
		return loginInfo;
	}

	/**
	 * CacheUtility.getLoginInfoJson serializes this value when its cached JSON string is empty.
	 */
	public void setLoginInfo(CG0001Response loginInfo) {
		this.loginInfo = loginInfo;
	}

	public void setIsLogin(boolean isLogin){
		this.isLogin = isLogin;
	}

	public boolean isLogin(){
		return isLogin;
	}
}
