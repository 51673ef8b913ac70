/*
 * Passes each footerReference's type and relationship id to the owning SectPrHandler's applyRef
 * with DEFAULT_REF_KIND, so it is resolved through lookupStyleId into the second id group.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.handlers.WeakRefHolder;

class FooterRefHandler extends WeakRefHolder implements
        ReferenceListener {
    public FooterRefHandler(SectPrHandler sectPrHandler) {
        super(sectPrHandler);
    }

    @Override
    public void setReference(String refType, String relId) {
        ((SectPrHandler) this.referent.get()).applyRef(
                SectPrHandler.DEFAULT_REF_KIND, refType, relId);
    }
}
