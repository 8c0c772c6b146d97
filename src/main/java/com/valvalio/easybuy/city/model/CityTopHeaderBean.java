/*
 * Immutable holder for the header text, set only through the constructor.
 */
package com.valvalio.easybuy.city.model;

/**
 * 列表顶部头部（当前城市）的数据
 */
public class CityTopHeaderBean {

	private String txt;

	public CityTopHeaderBean(String txt) {
		this.txt = txt;
	}

	public String getTxt() {
		return txt;
	}
}
