package com.lanrobex.office.word.documentModel.properties;

/**
 * The numbering of a paragraph as the word count reads it. ParagraphResolver resolves it.
 */
public interface Numbering {
	/**
	 * getIndex returns this same value.
	 */
	int getSuffix();

	/** What follows the list label: 0 a tab, 1 a space, 2 nothing. */
	default int getIndex() {
		return getSuffix();
	}
}
