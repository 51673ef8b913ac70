/*
 * Handles endnoteReference elements through the note reference base class and reports each one
 * with the listener's onEndnoteReference callback.
 */
package com.lanrobex.office.word.docx.elements;

public class EndnoteReferenceHandler extends NoteReferenceHandler {
    public EndnoteReferenceHandler(ElementListener wordProcessingListener) {
        super("endnoteReference", wordProcessingListener);
    }

    @Override
    public void onNoteReference(String id, boolean footnote) {
        ((ElementListener) this.ownerRef.get()).onEndnoteReference(id, footnote);
    }
}
