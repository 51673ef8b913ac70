package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.properties.FieldCodes;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

/**
 * Each kind of content has a begin call and an apply style call. Fields have both a begin and end
 * pair that takes an index and one that does not.
 */
public interface DocumentWriter2 {
	void beginHyperlink();

	void applyHyperlinkStyle(StyleBase style);

	// --------------------------------- fields -------------------------------

	void beginFieldAt(int index);

	void setFieldCodes(FieldCodes fieldCodes);

	void setFieldResult(CharSequence result);

	void endFieldAt(int index);

	// ------------------------------- footnotes ------------------------------

	void beginNote();

	void applyNoteStyle(StyleBase style);

	// ------------------------------- comments -------------------------------

	void beginComment();

	void applyCommentStyle(StyleBase style);

	// ---------------------------------- toc ---------------------------------

	void beginToc();

	void applyTocStyle(StyleBase style);

	void beginBookmark();

	void endAll();

	public void endField();

	public void beginField();

	public void applyParagraphStyle(StyleBase style);

	public void applyCharacterStyle(StyleBase style);

	void beginFootnote();

	void applyFootnoteStyle(StyleBase style);

	void applyListStyle(StyleBase style);
}
