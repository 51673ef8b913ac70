/*
 * Declares callbacks for text insertions, replacements and removals, plus begin, end and cancel
 * hooks around a change.
 */
package com.lanrobex.office.word.documentModel;

public interface ChangeListener {
	/**
	 * onInsert takes a position and a length, while onReplace and onRemove take begin and end
	 * bounds.
	 */
	void onInsert(int pos, int length);

	void beginChange();

	void onReplace(int begin, int end);

	void onRemove(int begin, int end);

	void endChange();

	void cancelChange();
}
