/*
 * Parses a dotted version string into ints once in the constructor. compareTo walks both arrays up
 * to the longer length, reading missing parts as 0, so "1.2" equals "1.2.0".
 */
package com.valvalio.easybuy.utils;

/**
 * 点分版本号，如 "6.6.2"，按段比较数字（"6.10" 大于 "6.9"，缺少的段当作0）。
 * 不是数字的版本号在构造时抛出 NumberFormatException。
 */
public class Version implements Comparable<Version> {

	private final int[] parts;

	public Version(String version) {
		if (version == null || version.trim().length() == 0) {
			throw new NumberFormatException("empty version");
		}
		// A double dot as in "1..2" gives an empty part and throws NumberFormatException; a
		// trailing dot is dropped by split.
		String[] items = version.trim().split("\\.");
		parts = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			parts[i] = Integer.parseInt(items[i].trim());
		}
	}

	@Override
	public int compareTo(Version another) {
		int len = Math.max(parts.length, another.parts.length);
		for (int i = 0; i < len; i++) {
			int a = i < parts.length ? parts[i] : 0;
			int b = i < another.parts.length ? another.parts[i] : 0;
			if (a != b) {
				return a < b ? -1 : 1;
			}
		}
		return 0;
	}
}
