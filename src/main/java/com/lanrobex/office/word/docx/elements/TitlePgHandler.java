/*
 * Stores a section's titlePg flag as a boolean under key 325 in the owning SectPrHandler's section
 * properties.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class TitlePgHandler extends WeakRefHolder implements ContentListener {
    public TitlePgHandler(SectPrHandler sectPrHandler) {
        super(sectPrHandler);
    }

    @Override
    public void accept(com.lanrobex.office.xml.values.BooleanValue t) {
        // an empty titlePg element means "on"
        boolean val;
        // A value that is present is used as given, so titlePg with a false value turns the flag
        // off.
        if (t.isNull())
            val = true;
        else
            val = t.getValue().booleanValue();
        ((SectPrHandler) this.referent.get()).sectProps.put(325,
                BooleanValue.valueOf(val));
    }
}
