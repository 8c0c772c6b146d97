/*
 * Builds one line describing the device from Build fields and the default display's size in
 * pixels.
 */
package com.valvalio.easybuy.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 登录时上报的设备描述（厂商、型号、系统版本、屏幕分辨率）。
 */
public class GetDeviceInfoUtil {

	public static String getDeviceInfo(Activity activity) {
		DisplayMetrics metrics = Helper.getMetrics(activity);
		StringBuilder sb = new StringBuilder();
		sb.append(Build.MANUFACTURER).append(' ').append(Build.MODEL);
		sb.append(";Android ").append(Build.VERSION.RELEASE);
		sb.append(";SDK ").append(Build.VERSION.SDK_INT);
		// Produces text shaped like "maker model;Android 9;SDK 28;1080x2160", with semicolons
		// between fields.
		sb.append(';').append(metrics.widthPixels).append('x').append(metrics.heightPixels);
		return sb.toString();
	}
}
