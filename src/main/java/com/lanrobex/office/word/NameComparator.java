/*
 * Orders DocumentEntry objects by their text using String.compareTo, which is case-sensitive and
 * compares UTF-16 code units.
 */
package com.lanrobex.office.word;

import java.util.Comparator;

class NameComparator implements Comparator {
	public int compareNames(DocumentEntry arg0, DocumentEntry arg1) {
		return arg0.text.compareTo(arg1.text);
	}

	@Override
	public int compare(Object lhso, Object rhso) {
		DocumentEntry lhs = (DocumentEntry) lhso;
		DocumentEntry rhs = (DocumentEntry) rhso;
		return compareNames(lhs, rhs);
	}
}
