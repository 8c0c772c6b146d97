/*
 * Response body for product category properties, held as one map from a property key to an
 * insertion-ordered map of Object keys to String values. The public constants are key strings that
 * callers can use to look up entries. The getter and setter pass the map by reference.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 获取产品类别属性的响应实体类
 */
public class CG0002Response extends GXCBody {

	/**
	 * Key constants: each String value matches its constant name except the three REGION_ ones,
	 * which drop the prefix.
	 */
	public static final String MOBILE_BRAND = "MOBILE_BRAND";
	public static final String SCREEN_SIZE = "SCREEN_SIZE";
	public static final String CPU_NUM = "CPU_NUM";
	public static final String MEM = "MEM";
	public static final String CPU_FREQ = "CPU_FREQ";
	/**
	 * For example, REGION_PROVINCE holds "PROVINCE", so a lookup must use this constant or that
	 * exact string, not "REGION_PROVINCE".
	 */
	public static final String REGION_PROVINCE = "PROVINCE";
	public static final String REGION_CITY = "CITY";
	public static final String REGION_AREA = "AREA";
	public static final String ORDER_STATUS = "ORDER_STATUS";
	public static final String PAY_STATUS = "PAY_STATUS";
	public static final String ORDER_TYPE = "ORDER_TYPE";
	public static final String INVOICE_TYPE = "INVOICE_TYPE";
	public static final String PRICE_RANGE = "PRICE_RANGE";
	public static final String OS = "OS";
	public static final String AUTO_FOCUS = "AUTO_FOCUS";

	/**
	 * Null until set. Each inner LinkedHashMap keeps the order in which its entries were put.
	 */
	private Map<String, LinkedHashMap<Object,String>> propMap;

	public Map<String, LinkedHashMap<Object,String>> getPropMap() {
		return propMap;
	}

	public void setPropMap(Map<String, LinkedHashMap<Object,String>> propMap) {
		this.propMap = propMap;
	}
}
