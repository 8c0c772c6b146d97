/*
 * Keeps the current province's business-area city list in a static cache, filled by a CG0081 list
 * query; getCity searches it by areaId. queryCities sends the request only while the cache is
 * empty, and clearCities empties it so the next query fetches again. changeCity sends a change
 * query and hands the response to the caller's callback without touching the cache.
 */
package com.valvalio.easybuy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.easybuy.app.MyApplication;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0081Request;
import com.valvalio.gx.mapp.model.rsp.CG0025Response;

import java.util.List;

/**
 * 地市查询，修改 管理类
 */
public class CityManger {

	/**
	 * 地市列表
	 */
	private static List<CG0025Response.AreaItem> cities;

	public static List<CG0025Response.AreaItem> getCities() {
		return cities;
	}

	/**
	 * Returns null when the list is not loaded or has no match; TextUtils.equals also counts two
	 * nulls as equal.
	 */
	public static CG0025Response.AreaItem getCity(String areaId) {
		if (cities != null) {
			for (CG0025Response.AreaItem item : cities) {
				if (TextUtils.equals(areaId, item.getAreaId())) {
					return item;
				}
			}
		}
		return null;
	}

	public static void clearCities() {
		cities = null;
	}

	/**
	 * 切换地市
	 */
	public static final String QUERY_TYPE_CHANGECITY = "0";
	/**
	 * 查询地市列表
	 */
	public static final String QUERY_TYPE_LISTCITY = "1";
	/**
	 * 行政区域
	 */
	public static final String TYPE_ADMIN = "ADMIN";
	/**
	 * 营业区域
	 */
	public static final String TYPE_BUSI = "BUSI";

	/**
	 * Until the callback arrives the cache stays null, so every call made before then sends
	 * another request.
	 */
	public static void queryCities() {
		if (cities == null) {// 已持有不请求
			request0081();
		}
	}

	private static void request0081() {
		CG0081Request request = new CG0081Request();
		request.setProviceCode(AppUtility.getInstance().getProvinceId());
		request.setQueryType(QUERY_TYPE_LISTCITY);
		request.setType(TYPE_BUSI);
		// Uses the application context, so the request does not depend on any activity.
		Context context = MyApplication.getContext();
		JsonService jsonService = new JsonService(context);
		jsonService.requestCG0081(context, request, false,
				new JsonService.CallBack<CG0025Response>() {
					@Override
					public void oncallback(CG0025Response response) {
						// Only a successful response fills the cache; after an error it stays null
						// and the next queryCities tries again.
						cities = response.getAreas();
					}

					@Override
					protected boolean getNetWorkError() {
						return true;
					}

					@Override
					public void onErro(GXCHeader gxcHeader) {
					}
				});
	}

	public static void changeCity(Context context, String cityCode,
			JsonService.CallBack<CG0025Response> callback) {
		CG0081Request request = new CG0081Request();
		request.setCityCode(cityCode);
		request.setQueryType(QUERY_TYPE_CHANGECITY);
		JsonService jsonService = new JsonService(context);
		jsonService.requestCG0081(context, request, true, callback);
	}
}
