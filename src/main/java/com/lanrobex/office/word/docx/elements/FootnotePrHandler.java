/*
 * Receives the note properties parsed from a footnotePr element and stores them in the owning
 * SectPrHandler's section properties under key 315, reached through a weak reference.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.NoteProps;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class FootnotePrHandler extends WeakRefHolder implements
        SectionListener2 {
    public FootnotePrHandler(SectPrHandler sectPrHandler) {
        super(sectPrHandler);
    }

    @Override
    public void setNoteProps(NoteProps notes) {
        ((SectPrHandler) this.referent.get()).sectProps.put(315, notes);
    }
}
