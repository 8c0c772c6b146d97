/*
 * Rates passwords by how many of three character classes appear: ASCII digits, ASCII letters, and
 * everything else. Spaces, punctuation and non-ASCII letters all count as the third class. isWeak
 * and checkPasswordStrength both rely on countKinds and do not look at length.
 */
package com.valvalio.easybuy.utils;

import android.text.TextUtils;

/**
 * 密码强度：按数字、字母、特殊符号三类字符中用到了几类来判断。
 */
public class PasswordUtils {

	private static final int STRENGTH_NONE = -1;
	private static final int STRENGTH_WEAK = 0;
	private static final int STRENGTH_MIDDLE = 1;
	private static final int STRENGTH_STRONG = 2;

	/**
	 * 少于两类字符即为弱口令（要求“由数字、字母以及特殊符号当中两种以上组成”）。
	 */
	public static boolean isWeak(String password) {
		// Null or empty gives 0 kinds and is weak; for example "abc123" has 2 kinds and is not
		// weak.
		return countKinds(password) < 2;
	}

	/**
	 * 空密码返回 -1；一类字符 0（弱），两类 1（中），三类 2（强）。
	 */
	public static int checkPasswordStrength(String password) {
		if (TextUtils.isEmpty(password)) {
			return STRENGTH_NONE;
		}
		// For example "Ab1!" yields 3 and is strong, while "abcd" yields 1 and is weak.
		int kinds = countKinds(password);
		if (kinds >= 3) {
			return STRENGTH_STRONG;
		} else if (kinds == 2) {
			return STRENGTH_MIDDLE;
		}
		return STRENGTH_WEAK;
	}

	private static int countKinds(String password) {
		if (password == null) {
			return 0;
		}
		boolean digit = false;
		boolean letter = false;
		boolean other = false;
		for (int i = 0; i < password.length(); i++) {
			char c = password.charAt(i);
			if (c >= '0' && c <= '9') {
				digit = true;
			} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				letter = true;
			} else {
				other = true;
			}
		}
		return (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
	}
}
