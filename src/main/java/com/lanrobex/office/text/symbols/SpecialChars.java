/*
 * Every marker constant, U+E000 through U+E00A, lies inside the isPrivateUse range, so
 * PrivateUseFilter removes any of them from input; markers from U+E003 up also pass
 * isExtendedPrivateUse.
 */
package com.lanrobex.office.text.symbols;

/**
 * Special character constants and helpers for recognising private-use characters.
 */
public class SpecialChars {

	public static final String newlineString = "\n";
	public static final char newlineChar = '\n';
	public static final String tabString = "\t";
	public static final char tabChar = '\t';
	public static final char softHyphenChar = '\u00AD';
	public static final String softHyphenString = "\u00AD";
	public static final char nonBreakingHyphenChar = '\u2011';
	public static final String nonBreakingHyphenString = "\u2011";
	
	public static final CharSequence asteriskText = "*";
	public static final CharSequence triangleText = "\u25B2";
	
	/**
	 * Each char and String pair below holds the same code point, so a char comparison and a String
	 * insert agree; the pairs are listed out of numeric order.
	 */
	public static final char markerE00AChar = '\uE00A';
	public static final String markerE00AString = "\uE00A";
	public static final char markerE001Char = '\uE001';
	public static final String markerE001String = "\uE001";
	public static final char markerE003Char = '\uE003';
	public static final String markerE003String = "\uE003";
	public static final char markerE007Char = '\uE007';
	public static final String markerE007String = "\uE007";
	public static final char markerE004Char = '\uE004';
	public static final String markerE004String = "\uE004";
	public static final char markerE006Char = '\uE006';
	public static final String markerE006String = "\uE006";
	public static final char markerE005Char = '\uE005';
	public static final String markerE005String = "\uE005";
	public static final char markerE009Char = '\uE009';
	public static final String markerE009String = "\uE009";
	public static final char markerE008Char = '\uE008';
	public static final String markerE008String = "\uE008";
	public static final char markerE000Char = '\uE000';
	public static final String markerE000String = "\uE000";
	public static final char markerE002Char = '\uE002';
	public static final String markerE002String = "\uE002";
	
	public static final char emDashChar = '\u2014';
	public static final char enDashChar = '\u2013';

	/**
	 * Compares a single UTF-16 unit, so private-use code points outside the Basic Multilingual
	 * Plane, which arrive as surrogate pairs, never match; for example U+F8FF returns true and
	 * U+F900 false.
	 */
	public static final boolean isPrivateUse(char s) {
		return (s >= '\uE000' && s <= '\uF8FF');
	}
	
	/**
	 * Like isPrivateUse, but leaves out U+E000 to U+E002.
	 */
	public static final boolean isExtendedPrivateUse(char s) {
		// So markerE003 through markerE00A pass, while markerE000, markerE001 and markerE002 fail.
		return (s >= '\uE003' && s <= '\uF8FF');
	}

}
