/*
 * Holds a city's name and code for the indexed city list.
 */
package com.valvalio.easybuy.city.model;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 城市，按城市名的拼音排序、分组
 */
public class CityBean extends BaseIndexPinyinBean {

	private String city;// 城市名
	private String cityId;// 城市编码

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * The base class takes the string returned here as its source text, so changing it changes the
	 * ordering.
	 */
	@Override
	public String getTarget() {
		return city;
	}
}
