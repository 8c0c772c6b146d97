/*
 * Finds cities whose index pinyin starts with the query converted to pinyin. The query is turned
 * into pinyin with no separator and upper-cased, then compared against every city in list order. A
 * new list of matches is returned.
 */
package com.valvalio.easybuy.city.utils;

import com.valvalio.easybuy.city.model.CityBean;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：SearchHelper
 * 类描述：搜索帮助类
 */
public class SearchHelper {
	private List<CityBean> mCityList;

	public SearchHelper(List<CityBean> cityList) {
		mCityList = cityList;
	}

	/**
	 * 根据拼音搜索
	 * 
	 * @param searchKey
	 *            拼音字符
	 * @return List<CityBean>
	 */
	public List<CityBean> search(String searchKey) {

		// A null city list yields null, not an empty list.
		if (mCityList == null)
			return null;
		String key = toPinYin(searchKey);
		List<CityBean> searchCityList = new ArrayList<CityBean>();
		for (CityBean city : mCityList) {
			String pinyin = city.getBaseIndexPinyin();
			// The comparison is case-sensitive, so index pinyin must be stored in upper case for a
			// query such as "bj" (key "BJ") to match.
			if (pinyin.startsWith(key)) {
				searchCityList.add(city);
			}
		}

		return searchCityList;
	}

	private String toPinYin(String searchKey) {
		return Pinyin.toPinyin(searchKey, "").toUpperCase();
	}
}
