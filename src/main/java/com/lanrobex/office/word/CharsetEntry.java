/*
 * Pairs a charset name with its display label; entries sort by the label and render as it, so a
 * spinner shows the label text.
 */
package com.lanrobex.office.word;

public class CharsetEntry implements Comparable {

	public CharsetEntry(String charsetName, String displayName) {
		this.charsetName = charsetName;
		this.displayName = displayName;
	}

	final public String charsetName;
	final public String displayName;

	public int compareDisplayNames(CharsetEntry rhs) {
		return this.displayName.compareTo(rhs.displayName);
	}

	public int compareTo(Object rhs) {
		return compareDisplayNames((CharsetEntry) rhs);
	}

	public String toString() {
		return displayName;
	}

}
