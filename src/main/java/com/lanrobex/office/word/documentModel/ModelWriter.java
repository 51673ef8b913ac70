package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.properties.StyleBase;

/**
 * Closes the current entry of a story with its properties (a comment, a note, a header or
 * footer) and gives back the entry's index.
 */
public interface ModelWriter extends PropertyEntryRecorder {
	/**
	 * All three kinds close an entry in the same way, through recordEntry, and differ only in
	 * name.
	 */
	default int addComment(StyleBase properties) {
		return recordEntry(properties);
	}

	default int addNote(StyleBase properties) {
		return recordEntry(properties);
	}

	default int addHeaderFooter(StyleBase properties) {
		return recordEntry(properties);
	}
}
