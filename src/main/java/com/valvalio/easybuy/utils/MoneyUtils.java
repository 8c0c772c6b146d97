/*
 * Formats amounts as text. The fen methods shift the decimal point two places with BigDecimal, so
 * no floating-point error enters, while the yuan methods round half up to two places.
 * isValidMoneyString can check text before it goes to formatToMoney(String).
 */
package com.valvalio.easybuy.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 金额格式化，服务端金额单位为分
 */
public class MoneyUtils {

	private static final String UNIT = "¥";
	/**
	 * Digits with an optional one or two decimal places: "12", "12.5" and "12.50" pass, while
	 * "12.", ".5", "-1" and "1.234" fail.
	 */
	private static final Pattern MONEY_PATTERN = Pattern.compile("^\\d+(\\.\\d{1,2})?$");

	/**
	 * 分转元，两位小数
	 */
	private static String fenToYuan(long fen) {
		// Moving the point turns 1250 into 12.50, whose scale is already 2, so setScale needs no
		// rounding.
		return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
	}

	/**
	 * 分转元，带单位，如 ¥12.50
	 */
	public static String formatToMoney100(long fen) {
		return UNIT + fenToYuan(fen);
	}

	/**
	 * 分转元，带单位和负号，如 -¥12.50
	 */
	public static String formatToMoney100Neg(long fen) {
		// The minus sign is always put in front of the formatted fen: 1250 gives "-¥12.50".
		return "-" + formatToMoney100(fen);
	}

	/**
	 * 分转元，无单位，去掉末尾的0，如 12.5、12
	 */
	public static String formatToMoney100NoUnit(long fen) {
		BigDecimal yuan = BigDecimal.valueOf(fen).movePointLeft(2);
		// Zero returns "0" directly instead of going through stripTrailingZeros.
		if (yuan.signum() == 0) {
			return "0";
		}
		// toPlainString avoids exponent form after stripping: 10000 fen is 100.00, which strips to
		// 1E+2 but prints "100".
		return yuan.stripTrailingZeros().toPlainString();
	}

	/**
	 * 分转元，无单位，两位小数，如 12.50
	 */
	public static String formatToMoney100NoUnit2(long fen) {
		return fenToYuan(fen);
	}

	/**
	 * 元，带单位，两位小数
	 */
	public static String formatToMoney(BigDecimal yuan) {
		return UNIT + yuan.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 元，带单位，两位小数
	 */
	public static String formatToMoney(String yuan) {
		// Text that BigDecimal can't parse throws NumberFormatException.
		return formatToMoney(new BigDecimal(yuan));
	}

	/**
	 * 元，无单位，两位小数
	 */
	public static String formatToMoneyNoUnit(double yuan) {
		// String.valueOf keeps the short decimal form: 2.675 stays "2.675" and rounds to 2.68,
		// whereas new BigDecimal(2.675) would see 2.67499... and give 2.67.
		return new BigDecimal(String.valueOf(yuan)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 是否为合法金额（元，最多两位小数）
	 */
	public static boolean isValidMoneyString(String str) {
		return str != null && MONEY_PATTERN.matcher(str).matches();
	}
}
