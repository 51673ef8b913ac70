package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.office.word.documentModel.implementation.PropertyRun;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

/**
 * Extends Document, so any writer can also read what it changes. Range methods take a start and
 * end, while the character, note and table style methods take a position and a length.
 */
public interface DocumentWriter extends Document {

	int insertPicture(PictureData data);

	void deleteRange(int from, int to);

	void removeRun(PropertyRun p);

	void addRun(PropertyRun p);

	void appendText(int style, CharSequence text);

	void insertText(int at, CharSequence text);

	int attachContent(DocumentContent content, int styleId);

	void removeAt(int pos);

	void removeRange(int from, int to);

	void applyParagraphStyle(int id, StyleBase paragraph);

	void applyStyle(int from, int to, StyleBase style);

	void setListStyle(int styleId, StyleBase listStyle);

	void setFlag(int v, int which, int flag);

	void setStringValue(int style, int property, String value);

	void setValue(int style, int property, int value);

	void applyHyperlinkStyle(int from, int to, StyleBase style);

	void applyCharacterStyle(int position, int length, StyleBase contextId);

	void applyNoteStyle(int position, int length, StyleBase noteId);

	void applyTableStyle(int position, int length, StyleBase tableId);

	void applyStyleAt(int pos, StyleBase paragraph);

	void unlink(int pos, int styleId);

	boolean isEndOfParagraph(int pos);
}
