/*
 * Finds the next whitespace position from a start index, either by scanning for space, tab or
 * newline, or by taking the nearer of two indexOf searches for space and tab.
 */
package com.lanrobex.common;

public class WhitespaceUtil {

	public static int indexOfWhitespace(CharSequence s, int index) {
		int length = s.length();

		// index must be below the length, because the first character is read before any bound
		// check; an empty sequence throws.
		do {
			char ch = s.charAt(index);
			if (ch == ' ' || ch == '\t' || ch == '\n')
				return index;
			index++;
		} while (index < length);

		return -1;
	}

	public static int indexOfSpaceOrTab(String s, int startIndex) {
		int result1 = s.indexOf(' ', startIndex);
		int result2 = s.indexOf('\t', startIndex);
		if (result1 != -1) {
			if (result2 != -1)
				result1 = Math.min(result1, result2);
		} else
			result1 = result2;

		return result1;
	}

	/**
	 * @return <code>true</code> if c is space or tab
	 */
	public static boolean isSpaceOrTab(char c) {
		return (c == ' ' || c == '\t');
	}
}
