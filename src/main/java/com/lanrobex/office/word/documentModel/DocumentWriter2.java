package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.properties.FieldCodes;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

/**
 * Builds a text document from its end: text, then the paragraph, list and section styles that
 * close each run, plus bookmarks and fields, grouped in transactions. The readers write through it.
 */
public interface DocumentWriter2 {
	void removeParagraphProperty(StyleBase s);

	void commitLeadAttributes();

	void removeBookmark(int guid);

	void removeLastRecord();

	void endParagraph();

	void commitTrailAttributes();

	void endListStyle();

	void endSectionStyle();

	void endTransaction();

	void resetPositionCache();

	void setLeadAttribute(StyleBase p);

	void setPendingStyle(StyleBase pendingStyle);

	void setPendingListStyle(StyleBase pendingListStyle);

	void setPendingSectionStyle(StyleBase pendingSectionStyle);

	void setFullAttribute(StyleBase p);

	void setTrailAttribute(StyleBase p);

	void insertParagraphProperty(StyleBase s);

	void insertBookmark(int guid);

	void addFieldCodes(FieldCodes w);

	void beginTransaction();

	void appendText(CharSequence text);

	// The same steps under the names the readers call them by: runs end span styles, sections end
	// section styles, a table is a transaction whose cells, rows and table end with the lead, trail
	// and full attributes, ranges are bookmarks and a field ends with its last record.

	default void setRunProperties(StyleBase properties) {
		setPendingSectionStyle(properties);
	}

	default void endRun() {
		endSectionStyle();
	}

	default void setParagraphProperties(StyleBase properties) {
		setPendingStyle(properties);
	}

	default void setSectionProperties(StyleBase properties) {
		setPendingListStyle(properties);
	}

	default void endSection() {
		endListStyle();
	}

	default void appendChars(CharSequence text) {
		appendText(text);
	}

	default void writeText(CharSequence text) {
		appendText(text);
	}

	default void beginTable() {
		beginTransaction();
	}

	default void setCellProperties(StyleBase properties) {
		setLeadAttribute(properties);
	}

	default void endCell() {
		commitLeadAttributes();
	}

	default void setRowProperties(StyleBase properties) {
		setTrailAttribute(properties);
	}

	default void endRow() {
		commitTrailAttributes();
	}

	default void setTableProperties(StyleBase properties) {
		setFullAttribute(properties);
	}

	default void endTable() {
		endTransaction();
	}

	default void beginRange(int id) {
		insertBookmark(id);
	}

	default void endRange(int id) {
		removeBookmark(id);
	}

	default void beginField(FieldCodes codes) {
		addFieldCodes(codes);
	}

	default void endField() {
		removeLastRecord();
	}

	default void setFieldCode(FieldCodes codes) {
		addFieldCodes(codes);
	}

	default void beginBookmark(StyleBase bookmark) {
		insertParagraphProperty(bookmark);
	}

	default void endBookmark(StyleBase bookmark) {
		removeParagraphProperty(bookmark);
	}

	/**
	 * Ends the current entry of a story; the main text has only one.
	 */
	default void endStory() {
	}

	default void beginRun(StyleBase properties) {
		setRunProperties(properties);
	}

	/** The paragraph's properties, given before its text; they apply at endParagraph. */
	default void beginParagraph(StyleBase properties) {
		setParagraphProperties(properties);
	}

	default void startRun(StyleBase properties) {
		setRunProperties(properties);
	}

	default void beginSection(StyleBase properties) {
		setSectionProperties(properties);
	}
}
