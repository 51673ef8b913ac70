/*
 * Passes each headerReference's type and relationship id to the owning SectPrHandler's applyRef
 * with FIRST_REF_KIND, so it is resolved through lookupValue into the first id group.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.handlers.WeakRefHolder;

class HeaderRefHandler extends WeakRefHolder implements ReferenceListener {
    public HeaderRefHandler(SectPrHandler sectPrHandler) {
        super(sectPrHandler);
    }

    @Override
    public void setReference(String refType, String relId) {
        ((SectPrHandler) this.referent.get()).applyRef(
                SectPrHandler.FIRST_REF_KIND, refType, relId);
    }
}
