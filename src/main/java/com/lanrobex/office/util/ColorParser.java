package com.lanrobex.office.util;

/**
 * Reads the hexadecimal numbers that OOXML attributes carry: RGB colours, theme tints and
 * shades, symbol character codes, panose bytes and font signature bit fields.
 */
public class ColorParser {
	public static int parseColor(String hex) {
		return parseBits(hex);
	}

	public static int parseValue(String hex) {
		return parseBits(hex);
	}

	public static int parseInt(String hex) {
		return parseBits(hex);
	}

	/** Up to eight hex digits; the top bit may be set. */
	public static int parseBits(String hex) {
		return (int) Long.parseLong(hex.trim(), 16);
	}
}
