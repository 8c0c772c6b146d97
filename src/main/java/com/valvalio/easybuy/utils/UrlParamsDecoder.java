/*
 * Splits a link into its page part, path segments and query map using plain string searches, not
 * URI parsing. The fragment is always cut first, then the query. getLastPath and getWoegoPage
 * share getPathSegments, which drops the scheme, the host and any empty segments.
 */
package com.valvalio.easybuy.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析促销/页面链接：页面部分、最后一段路径、页面标识（gopage）和查询参数。
 * 例："http://host/goods/pageInit?gdsId=1" 的页面标识为 goods，最后一段为 pageInit，参数 {gdsId=1}。
 */
public class UrlParamsDecoder {

	/**
	 * 查询参数（不做解码，调用方已解码整个链接）。没有值的参数记为空串。
	 */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> params = new HashMap<String, String>();
		if (url == null) {
			return params;
		}
		// Cutting at # first means a ? inside the fragment is not taken as a query.
		String query = truncateFragment(url);
		int index = query.indexOf('?');
		if (index < 0) {
			return params;
		}
		query = query.substring(index + 1);
		// For example "a=1&&b&=2&c=x=y" yields a=1, b="" and c="x=y". The empty pair is skipped,
		// and "=2" has no name so it is dropped. A repeated name keeps its last value.
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				params.put(pair, "");
			} else if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return params;
	}

	/**
	 * 链接去掉查询参数和锚点后的部分。
	 */
	public static String UrlPage(String url) {
		if (url == null) {
			return null;
		}
		// Only this method trims; URLRequest uses the url as given.
		String page = truncateFragment(url.trim());
		int index = page.indexOf('?');
		if (index >= 0) {
			page = page.substring(0, index);
		}
		return page;
	}

	/**
	 * 路径的最后一段，如 ".../appBaseInfo/goShopHome?x=1" 得到 goShopHome。
	 */
	public static String getLastPath(String url) {
		String[] segments = getPathSegments(UrlPage(url));
		return segments.length == 0 ? null : segments[segments.length - 1];
	}

	/**
	 * 页面标识：倒数第二段路径（".../goods/pageInit" 为 goods，
	 * ".../woego/shopquotation/gridquotation" 为 shopquotation）；只有一段路径时就是这一段
	 * （".../appprivacy.html" 为 appprivacy.html）。
	 */
	public static String getWoegoPage(String page) {
		// The argument is not stripped of query or fragment here, so a raw link passed in directly
		// keeps any "?..." text inside its last segment.
		String[] segments = getPathSegments(page);
		if (segments.length == 0) {
			return null;
		}
		if (segments.length == 1) {
			return segments[0];
		}
		return segments[segments.length - 2];
	}

	private static String truncateFragment(String url) {
		int index = url.indexOf('#');
		return index >= 0 ? url.substring(0, index) : url;
	}

	/**
	 * 路径各段（去掉协议和主机部分，忽略空段）。
	 */
	private static String[] getPathSegments(String page) {
		if (page == null) {
			return new String[0];
		}
		String path = page;
		// Only the "://" form is recognised; a link such as "//host/x" treats host as a path
		// segment.
		int scheme = path.indexOf("://");
		if (scheme >= 0) {
			int slash = path.indexOf('/', scheme + 3);
			// A link with no slash after the host has no path and yields no segments.
			path = slash >= 0 ? path.substring(slash) : "";
		}
		String[] raw = path.split("/");
		// Two passes, one counting non-empty parts and one copying them, so "/a//b/" becomes [a,
		// b].
		int count = 0;
		for (String s : raw) {
			if (s.length() > 0) {
				count++;
			}
		}
		String[] segments = new String[count];
		int i = 0;
		for (String s : raw) {
			if (s.length() > 0) {
				segments[i++] = s;
			}
		}
		return segments;
	}
}
