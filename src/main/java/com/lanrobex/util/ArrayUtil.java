package com.lanrobex.util;

/**
 * Byte array comparisons.
 */
public final class ArrayUtil {
	private ArrayUtil() {
	}

	/**
	 * True when data holds the bytes of pattern starting at offset.
	 */
	public static boolean matches(byte[] data, byte[] pattern, int offset) {
		// The subtraction can't overflow the way offset + pattern.length could. An offset out of
		// range gives false, not an exception. An empty pattern always matches within range.
		if (offset < 0 || data.length - offset < pattern.length) {
			return false;
		}
		for (int i = 0; i < pattern.length; i++) {
			if (data[offset + i] != pattern[i]) {
				return false;
			}
		}
		return true;
	}
}
