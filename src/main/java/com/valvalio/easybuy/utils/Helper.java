/*
 * Stateless helpers for app and device facts, input format checks and hex digests. SHA and md5
 * share toHex, and getPhoneInfo uses nullToEmpty. Most methods log failures and return a fallback
 * value; md5 instead throws IOException.
 */
package com.valvalio.easybuy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valvalio.easybuy.BuildConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 版本号、系统版本、屏幕尺寸、格式校验、摘要、设备信息与签名证书。
 */
public class Helper {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	/**
	 * Eleven digits with a leading 1; surrounding spaces are trimmed, but separators or a country
	 * prefix fail.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (!TextUtils.isEmpty(info.versionName)) {
				return info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e);
		}
		// Used when the package lookup fails or versionName is empty.
		return BuildConfig.VERSION_NAME;
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Fills a fresh object with the default display's metrics on each call.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/**
	 * 登录密码摘要：SHA-1，小写十六进制。
	 */
	public static String SHA(String text) {
		if (text == null) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			// SHA-1 yields 20 bytes, so the result is 40 lowercase hex characters; any failure
			// returns null.
			return toHex(digest.digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}

	/**
	 * 文件MD5，小写十六进制。
	 */
	public static String md5(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Wrapped so callers handle a single exception type.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			// Reads 8 KB chunks until read returns -1; an empty file digests no bytes. MD5 yields
			// 16 bytes, or 32 hex characters.
			while ((count = in.read(buffer)) > 0) {
				digest.update(buffer, 0, count);
			}
		} finally {
			// The stream is closed even when a read throws.
			in.close();
		}
		return toHex(digest.digest());
	}

	/**
	 * 设备信息：[0] IMSI，[1] IMEI。没有电话权限或取不到时为空串。
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String[] getPhoneInfo(Activity activity) {
		String imsi = "";
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imsi = nullToEmpty(tm.getSubscriberId());
				imei = nullToEmpty(tm.getDeviceId());
			}
		} catch (SecurityException e) {
			// SecurityException has to be caught before its superclass RuntimeException. Values
			// read before the exception are kept; for example, the IMSI survives when only the
			// IMEI call throws.
			LogUtil.e(e);
		} catch (RuntimeException e) {
			LogUtil.e(e);
		}
		// Always exactly two entries, neither of them null.
		return new String[] { imsi, imei };
	}

	/**
	 * 应用签名证书（第一个签名的字符形式），供服务器校验客户端。
	 */
	@SuppressWarnings("deprecation")
	public static String getZhengshu(Activity activity) {
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures != null && signatures.length > 0) {
				// Only the first signature is used; the result is "" when there is none or the
				// lookup fails.
				return signatures[0].toCharsString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e);
		}
		return "";
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Gives the same output as DESUtils.byte2hex, but in lowercase.
	 */
	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			String hex = Integer.toHexString(b & 0xff);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
}
