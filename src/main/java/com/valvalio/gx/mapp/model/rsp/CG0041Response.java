/*
 * Response body for a multi-level menu query, holding a list of MultiLevelItem entries shared by
 * reference through its getter and setter.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 *   查询分级菜单
 * <p>Title: CG0041Response</p>
*/
public class CG0041Response extends GXCBody{
	
	private List<MultiLevelItem> menuList;

	public List<MultiLevelItem> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<MultiLevelItem> menuList) {
		this.menuList = menuList;
	}
}
