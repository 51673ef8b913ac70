package com.lanrobex.office.word.documentModel;

/**
 * Writes one story (the main text, headers, notes, comments) while a document is loaded, closing
 * each entry of the story with its properties.
 */
public interface StoryView extends DocumentWriter2, ModelWriter {
	@Override
	default void endStory() {
		// Ending a story closes its last open entry with null properties.
		recordEntry(null);
	}
}
