package com.lanrobex.office.word.documentModel;

/**
 * Told of changes inside one story range (a header, a note, a comment); offsets are relative to
 * the range start.
 */
public interface TextChangeListener {
	void onChangesApplied();

	/**
	 * start is relative to the range start, so 0 is the range's first character.
	 */
	void onRangeChanged(int start, int length);

	void onTextDeleted(int start, int length);

	void onTextInserted(int start, int length);
}
