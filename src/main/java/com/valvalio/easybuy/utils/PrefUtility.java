/*
 * Thin wrapper over the app's default SharedPreferences, fetched from MyApplication's context on
 * every call, plus a reader for the device ANDROID_ID.
 */
package com.valvalio.easybuy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.valvalio.easybuy.app.MyApplication;

/**
 * 本地设置存取（SharedPreferences）
 */
public class PrefUtility {

	private static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
	}

	public static void put(String key, String value) {
		// commit() writes synchronously on the calling thread and returns only after the write
		// attempt.
		getPreferences().edit().putString(key, value).commit();
	}

	public static void put(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static void put(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	/**
	 * The getters return the default when the key is absent; reading a key stored under another
	 * type throws ClassCastException.
	 */
	public static String get(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	/**
	 * 设备的ANDROID_ID
	 */
	public static String getAndroidId() {
		Context context = MyApplication.getContext();
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
