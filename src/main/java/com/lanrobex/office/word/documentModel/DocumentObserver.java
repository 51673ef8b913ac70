package com.lanrobex.office.word.documentModel;

/**
 * Told of every change to a text document's content, for example by the layout.
 */
public interface DocumentObserver {
	/**
	 * Opens a group of change notifications that endBatch closes.
	 */
	void beginBatch();

	void endBatch();

	void onAttributeChange(int start, int length);

	void onDelete(int offset, int length);

	void onInsert(int offset, int length);

	void resync();
}
