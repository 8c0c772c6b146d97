/*
 * Sends messages at five levels to android.util.Log under one tag. Every method passes its
 * argument through String.valueOf, so a null argument is logged as "null".
 */
package com.valvalio.easybuy.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

	private static final String TAG = "easybuy";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		// Passing the throwable as the third argument logs its stack trace along with its text.
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void e(Object obj) {
		Log.e(TAG, String.valueOf(obj));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}
}
