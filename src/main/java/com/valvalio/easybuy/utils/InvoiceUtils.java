/*
 * Pairs the string invoice-type codes with display names, and defines separate integer invoice
 * kinds; getInvoiceTypeName maps a code to its name.
 */
package com.valvalio.easybuy.utils;

public class InvoiceUtils {

	public static final String INVOICE_TYPE_PERSON = "0";

	public static final String INVOICE_TYPE_COMPANY = "1";

	public static final String INVOICE_NAME_PERSON = "个人";

	public static final String INVOICE_NAME_COMPANY = "公司";

	/* 发票类型 */
	public static final int INVOICE_NONE = 0;

	/**
	 * The integer kinds are not used by getInvoiceTypeName.
	 */
	public static final int INVOICE_COMMON = 1;

	public static final int INVOICE_TAX = 2;

	/**
	 * "0" gives 个人, "1" gives 公司, anything else including null gives "", since equals is called on
	 * the constant.
	 */
	public static String getInvoiceTypeName(String invoiceTypeCode) {
		if (INVOICE_TYPE_PERSON.equals(invoiceTypeCode)) {
			return INVOICE_NAME_PERSON;
		} else if (INVOICE_TYPE_COMPANY.equals(invoiceTypeCode)) {
			return INVOICE_NAME_COMPANY;
		} else {
			return "";
		}
	}
}
