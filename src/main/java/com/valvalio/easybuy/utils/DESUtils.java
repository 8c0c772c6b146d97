/*
 * Encrypts and decrypts with DES in ECB mode; the string methods wrap the byte methods with UTF-8
 * conversion and hex encoding. Each byte method builds its key through getKey and a fresh Cipher
 * per call, so no cipher state is shared between calls. The string methods catch every failure and
 * return null.
 */
package com.valvalio.easybuy.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 报文加解密（DES/ECB/PKCS5Padding）
 * 密钥取key字符串UTF-8编码的前8个字节，密文以大写十六进制字符串传输
 */
public class DESUtils {

	private static final String ALGORITHM = "DES";
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
	private static final String UTF_8 = "UTF-8";

	/**
	 * 加密字符串，返回十六进制密文；失败返回null
	 */
	public static String encrypt(String data, String key) {
		try {
			// Padding rounds up to whole 8-byte blocks: a 5-byte plaintext gives 8 bytes, or 16
			// hex characters, and an 8-byte plaintext gives 16 bytes, or 32 characters.
			return byte2hex(encrypt(data.getBytes(UTF_8), key.getBytes(UTF_8)));
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}

	/**
	 * 解密十六进制密文，返回明文；失败返回null
	 */
	public static String decrypt(String data, String key) {
		try {
			// Bad hex, odd length, a short key or a padding failure all end here as null.
			return new String(decrypt(hex2byte(data), key.getBytes(UTF_8)), UTF_8);
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}

	/**
	 * 加密
	 * @param data 数据
	 * @param key 密钥，取前8个字节
	 */
	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
		return cipher.doFinal(data);
	}

	/**
	 * 解密
	 * @param data 密文
	 * @param key 密钥，取前8个字节
	 */
	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey(key));
		return cipher.doFinal(data);
	}

	private static Key getKey(byte[] key) throws Exception {
		// DESKeySpec reads the first 8 bytes and throws InvalidKeyException when fewer are given,
		// so a key under 8 UTF-8 bytes makes every call fail.
		DESKeySpec keySpec = new DESKeySpec(key);
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(keySpec);
	}

	/**
	 * 字节数组转大写十六进制字符串
	 */
	public static String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints "ff" instead
			// of "ffffffff".
			String hex = Integer.toHexString(b[i] & 0xFF);
			// Padding keeps each byte at exactly two characters: byte 10 gives "a", which is
			// written as "0a", so {10, -1} ends as "0AFF".
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * 十六进制字符串（大小写均可）转字节数组
	 */
	private static byte[] hex2byte(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("hex length is odd");
		}
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			// Each pair parses to 0-255 and the cast wraps it back: "FF" gives 255, which is
			// stored as byte -1. Non-hex characters throw NumberFormatException.
			b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}
}
