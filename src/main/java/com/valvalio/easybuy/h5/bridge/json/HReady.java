/*
 * Data for the page ready event as a plain bean whose getters and setters define the JSON keys.
 * Unset booleans read as false and unset objects as null, so a missing login flag reads the same
 * as not logged in.
 */
package com.valvalio.easybuy.h5.bridge.json;

import java.util.Map;

/**
 * 页面ready事件的数据
 */
public class HReady extends H5Base {

	private static final long serialVersionUID = 1L;

	private String id;
	// 是否已登录
	private boolean login;
	// 是否渠道用户
	private boolean channel;
	// H5调用原生的桥方法
	private String bridge;
	// 页面初始化参数
	private Map<String, Object> init;
	// 是否为刷新
	private boolean f5;
	// 本地h5包路径
	private String localPath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public boolean isChannel() {
		return channel;
	}

	public void setChannel(boolean channel) {
		this.channel = channel;
	}

	public String getBridge() {
		return bridge;
	}

	public void setBridge(String bridge) {
		this.bridge = bridge;
	}

	public Map<String, Object> getInit() {
		return init;
	}

	public void setInit(Map<String, Object> init) {
		this.init = init;
	}

	/**
	 * Jackson maps an isX getter to the key x, so this pair reads and writes f5.
	 */
	public boolean isF5() {
		return f5;
	}

	public void setF5(boolean f5) {
		this.f5 = f5;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
