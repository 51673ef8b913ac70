/*
 * Pairs a section index with the name of a header or footer part.
 */
package com.lanrobex.office.word.ooxml.export;

class PartReference {
	int sectionIndex;
	String partName;
	
	public PartReference(int sectionIndex, String partName) {
		this.partName = partName;
		this.sectionIndex = sectionIndex;
	}
}
