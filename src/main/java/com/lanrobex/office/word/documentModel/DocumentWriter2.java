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
}
