package com.lanrobex.office.word.documentModel;

/**
 * Told by the document when a change begins (an edit transaction, an undo or a redo) and when it
 * ends, after which the document's modified state may differ.
 */
public interface DocumentStateListener {
	/**
	 * Called both when a change begins and when it ends.
	 */
	void onDocumentChanged();

	void onModifiedChanged();
}
