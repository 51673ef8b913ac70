/*
 * Orders font names with String.compareTo, so sorting is case-sensitive by UTF-16 code unit:
 * "Zeta" sorts before "arial". Any two FontNameComparator instances compare equal, whatever owner
 * they hold.
 */
package com.lanrobex.office.word.documentModel.implementation;

import java.util.Comparator;

class FontNameComparator implements Comparator {
	final FontTable owner;

	FontNameComparator(FontTable owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareNames((String) obj1, (String) obj2);
	}

	public int compareNames(String name1, String name2) {
		return name1.compareTo(name2);
	}

	@Override
	public boolean equals(Object other) {
		return other != null && other instanceof FontNameComparator;
	}
}
