/*
 * Receives the note properties parsed from an endnotePr element and stores them in the owning
 * SectPrHandler's section properties under key 316, reached through a weak reference.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.NoteProps;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class EndnotePrHandler extends WeakRefHolder implements
        SectionListener2 {
    public EndnotePrHandler(SectPrHandler sectPrHandler) {
        super(sectPrHandler);
    }

    @Override
    public void setNoteProps(NoteProps footnotePr) {
        ((SectPrHandler) this.referent.get()).sectProps.put(316, footnotePr);
    }
}
