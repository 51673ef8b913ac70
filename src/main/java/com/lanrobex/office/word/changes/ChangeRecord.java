package com.lanrobex.office.word.changes;

/**
 * One entry of LayoutChangeTracker's change list: a range of text and what happened to it.
 */
class ChangeRecord {
	/**
	 * The fields are package-visible, set directly and zero until set.
	 */
	int start;
	int length;
	int type;
}
