package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.properties.StyleBase;

/**
 * Closes the current entry of a story (a note, a comment, a header) with its properties and
 * opens the next one at the write position.
 */
public interface PropertyEntryRecorder {
	/**
	 * Returns the index of the entry just closed.
	 */
	int recordEntry(StyleBase properties);
}
