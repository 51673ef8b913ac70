/*
 * Resolves the style name in a styleLink element through the reader context's countOf and stores
 * the resulting number under key 802 of the abstract numbering data.
 */
package com.lanrobex.office.word.numbering;

import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class StyleLinkHandler extends WeakRefHolder implements TextListener {

    public StyleLinkHandler (AbstractNumElement elem) {
        super(elem);
    }

    @Override
    public void accept (StringValue v) {
        // look up the style by its name in the reader context
        int id = ((WordReaderContext)((AbstractNumElement)referent.get()).
                parentRef.get()).countOf(v.getText());
        // A result of -1 is treated as no match, so key 802 stays unset rather than holding -1.
        if (id != -1)
            ((AbstractNumElement)referent.get()).abstractNumData.setProperty(
                    802, IntProperty.of(id));
    }

}
