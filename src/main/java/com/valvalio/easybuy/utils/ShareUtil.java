/*
 * Returns the authority (host and optional port) of the current RequestURL base address for share
 * links; it is null when the URL has no authority.
 */
package com.valvalio.easybuy.utils;

import android.net.Uri;

import com.valvalio.easybuy.json.RequestURL;

/**
 * 分享链接用的站点地址
 */
public class ShareUtil {

	/**
	 * 当前服务地址（RequestURL，随环境切换）的主机和端口，例如 "m.mall.example" 或 "203.0.113.20:19621"。
	 * 调用方自己拼上 "http://" 和页面路径。
	 */
	public static String getShareHostAndPort() {
		Uri uri = Uri.parse(RequestURL.getURL());
		return uri.getAuthority();
	}
}
