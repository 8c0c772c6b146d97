/*
 * Validates a resident ID number step by step, returning the message of the first failed check, or
 * "" when all checks pass. A 15-digit number becomes a 17-digit body by inserting "19", so the
 * date, digit and area checks share one layout. Only 18-digit numbers carry a check character,
 * which is computed from the weights.
 */
package com.valvalio.easybuy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 居民身份证号码校验（GB 11643-1999）
 */
public class IDCard {

	/** 省级行政区代码（号码前两位） */
	private static final Set<String> AREA_CODES = new HashSet<String>(Arrays.asList("11", "12", "13", "14",
			"15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46",
			"50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"));

	/** 前 17 位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 加权和除以 11 的余数对应的校验码 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 校验身份证号码：15 位（全为数字）或 18 位（前 17 位为数字，末位为数字或 X）；
	 * 地区码、出生日期（1900 年以后且不晚于今天）有效，18 位号码的校验码正确。
	 *
	 * @param idStr 身份证号码
	 * @return 有效时返回 ""，否则返回错误提示
	 */
	public static String IDCardValidate(String idStr) {
		if (idStr == null) {
			return "身份证号码不能为空。";
		}
		// Trimming and upper-casing let surrounding spaces and a lowercase "x" pass.
		String id = idStr.trim().toUpperCase();

		// 号码长度
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位。";
		}

		// 数字，15 位号码补上世纪“19”成 17 位本体
		String body;
		if (id.length() == 18) {
			body = id.substring(0, 17);
		} else {
			// A 15-digit number has 6 area digits, then YYMMDD, then 3 more; inserting "19" after
			// the area digits puts a full YYYYMMDD at body positions 6 to 13.
			body = id.substring(0, 6) + "19" + id.substring(6, 15);
		}
		// The body must be all digits, and an 18-digit number's last character must be a digit or
		// X.
		if (!isNumeric(body) || (id.length() == 18 && !isNumeric(id.substring(17)) && id.charAt(17) != 'X')) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		}

		// 出生日期
		String birthday = body.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as February 30 instead of rolling them into March.
		format.setLenient(false);
		Date birthDate;
		try {
			birthDate = format.parse(birthday);
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		Calendar min = new GregorianCalendar(1900, Calendar.JANUARY, 1);
		// 1900-01-01 itself passes; any date after the current moment fails.
		if (birthDate.before(min.getTime()) || birthDate.after(new Date())) {
			return "身份证生日不在有效范围。";
		}

		// 地区码
		if (!AREA_CODES.contains(body.substring(0, 2))) {
			return "身份证地区编码错误。";
		}

		// 校验码（只有 18 位号码带校验码）
		if (id.length() == 18 && id.charAt(17) != checkCode(body)) {
			return "身份证无效，不是合法的身份证号码。";
		}

		return "";
	}

	/**
	 * The weighted sum of the 17 body digits, taken mod 11, indexes CHECK_CODES: a remainder of 0
	 * gives '1', and a sum of 13 leaves 2, which gives 'X'.
	 */
	private static char checkCode(String body17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body17.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES[sum % 11];
	}

	private static boolean isNumeric(String str) {
		// An empty string is not numeric.
		if (str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
