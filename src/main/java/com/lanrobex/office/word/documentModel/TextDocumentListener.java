package com.lanrobex.office.word.documentModel;

import java.io.Serializable;

/**
 * Told of objects added to or removed from a text document, on redo and undo.
 */
public interface TextDocumentListener {
	/**
	 * Both methods receive the object that was added or removed.
	 */
	void onChange(Serializable object);

	void restoreState(Serializable object);
}
