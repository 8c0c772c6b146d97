/*
 * Validates phone input, showing a toast on failure, and masks the middle four digits for display.
 * checkPhone also accepts the masked form, so a number already shown through maskPhone passes
 * validation.
 */
package com.valvalio.easybuy.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号码校验与掩码显示
 */
public class PhoneUtils {

	/** 掩码显示的号码（如找回密码页上的 138****5678） */
	private static final Pattern MASKED = Pattern.compile("^1\\d{2}\\*{4}\\d{4}$");

	/**
	 * 校验手机号码，不通过时弹出提示
	 *
	 * @return 号码为 1 开头的 11 位数字，或中间四位掩码的这种号码时为 true
	 */
	public static boolean checkPhone(Activity activity, String phone) {
		// The trim check makes all-whitespace input count as empty.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
			ToastUtil.show(activity, "手机号码不能为空");
			return false;
		}
		// Helper.isPhoneNumber receives the untrimmed string, while the masked pattern is tested
		// against the trimmed one.
		if (!Helper.isPhoneNumber(phone) && !MASKED.matcher(phone.trim()).matches()) {
			ToastUtil.show(activity, "请输入正确的手机号码");
			return false;
		}
		return true;
	}

	/**
	 * 隐藏号码中间四位，例如 13812345678 显示为 138****5678。
	 * 不足 11 位的号码原样返回。
	 */
	public static String maskPhone(String phone) {
		if (phone == null) {
			return null;
		}
		String p = phone.trim();
		// Short input returns the original untrimmed string. Longer input is trimmed first, so
		// "13812345678" becomes "138" + "****" + "5678", and any characters past eleven are kept
		// after the mask.
		if (p.length() < 11) {
			return phone;
		}
		return p.substring(0, 3) + "****" + p.substring(7);
	}
}
