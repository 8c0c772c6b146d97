/*
 * Encrypts text for local storage by passing its UTF-8 bytes through DESUtils and Base64-encoding
 * the result without line breaks; decryptDES reverses those steps. Failures are logged and become
 * an empty string, so an unreadable stored value and an empty one look the same to callers.
 */
package com.valvalio.easybuy.utils;

import android.text.TextUtils;
import android.util.Base64;



/**
 * 本地保存密码用的DES加解密（DES/ECB/PKCS5Padding，密钥取给定字符串UTF-8的前8字节，密文Base64）。
 * 解密失败（密钥不对、内容不是密文）时返回空串。
 */
public class DesEncrypt {

	private static final String UTF_8 = "UTF-8";

	public static String encryptDES(String encryptString, String encryptKey) {
		// Null text is stored as an empty string without encryption, while an empty non-null
		// string is still encrypted.
		if (encryptString == null) {
			return "";
		}
		try {
			byte[] data = DESUtils.encrypt(encryptString.getBytes(UTF_8), encryptKey.getBytes(UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.e(e);
			return "";
		}
	}

	public static String decryptDES(String decryptString, String decryptKey) {
		if (TextUtils.isEmpty(decryptString)) {
			return "";
		}
		try {
			// Text that is not valid Base64 throws IllegalArgumentException, which the catch below
			// turns into an empty string.
			byte[] data = Base64.decode(decryptString, Base64.NO_WRAP);
			return new String(DESUtils.decrypt(data, decryptKey.getBytes(UTF_8)), UTF_8);
		} catch (Exception e) {
			LogUtil.e(e);
			return "";
		}
	}
}
