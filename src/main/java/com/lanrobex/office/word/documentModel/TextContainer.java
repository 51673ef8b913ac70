/*
 * Provides indexed story entries; DocumentModel returns one of these for the main story, headers,
 * footnotes, endnotes, comments and text boxes.
 */
package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.properties.StyleBase;

/**
 * Gives a writer and a style for each index below getEntryCount().
 */
public interface TextContainer {
	DocumentWriter getRange(int index);

	StyleBase getProperties(int index);

	int getEntryCount();

	/**
	 * size, getCount and getSectionCount all return getEntryCount, while getSection and getPart
	 * return getRange.
	 */
	default int size() {
		return getEntryCount();
	}

	default int getCount() {
		return getEntryCount();
	}

	default int getSectionCount() {
		return getEntryCount();
	}

	default DocumentWriter getSection(int index) {
		return getRange(index);
	}

	default DocumentWriter getPart(int index) {
		return getRange(index);
	}
}
