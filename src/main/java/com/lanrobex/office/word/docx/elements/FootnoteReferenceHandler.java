/*
 * Specializes NoteReferenceHandler for footnoteReference elements. It forwards the parsed note id
 * and customMarkFollows flag to the listener's onFootnoteReference.
 */
package com.lanrobex.office.word.docx.elements;

public class FootnoteReferenceHandler extends NoteReferenceHandler {

	@Override
	public void onNoteReference(String id, boolean cmtf) {
		((ElementListener) ownerRef.get()).onFootnoteReference(id, cmtf);
	}

	public FootnoteReferenceHandler(ElementListener handler) {
		super("footnoteReference", handler);
	}

}
