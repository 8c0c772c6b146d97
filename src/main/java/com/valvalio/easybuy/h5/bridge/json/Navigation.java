/*
 * One navigation bar item described by the page; itemType selects the slot and the other fields
 * describe what it shows.
 */
package com.valvalio.easybuy.h5.bridge.json;

/**
 * 页面导航栏设置项（title、left、right按钮）
 */
public class Navigation extends H5Base {

	private static final long serialVersionUID = 1L;

	// 类型：title、left、right
	private String itemType;
	/**
	 * False unless the page sends true, so items are shown by default.
	 */
	private boolean hidden;
	private String title;
	// 图标路径
	private String icon;
	// 点击时调用的js
	private String onclick;

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Script text to run in the page, kept as a raw string.
	 */
	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
}
