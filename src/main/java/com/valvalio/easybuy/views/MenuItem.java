/*
 * Plain holder for one menu option: its id, the id of its list, the shown title, and a checked
 * flag that PopupMenu reads when items are added and rewrites on each click.
 */
package com.valvalio.easybuy.views;

/**
 * 下拉筛选菜单（PopupMenu）中的一项。
 */
public class MenuItem {

	/** 选项id（提交给服务端的值） */
	private String itemId;
	/** 所属选项列表的id */
	private String itemListId;
	/** 显示文字 */
	private String title;
	/** 是否选中 */
	private boolean checked;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemListId(String itemListId) {
		this.itemListId = itemListId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
