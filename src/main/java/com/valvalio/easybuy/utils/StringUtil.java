/*
 * Null and blank checks for strings; isNullString also treats the text "null" as empty, but only
 * on an exact match, so " null " with spaces does not count.
 */
package com.valvalio.easybuy.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 为null、空白或"null"时返回true
	 */
	public static boolean isNullString(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/**
	 * null转为空字符串
	 */
	public static String getStringNoNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 为null或长度为0时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
