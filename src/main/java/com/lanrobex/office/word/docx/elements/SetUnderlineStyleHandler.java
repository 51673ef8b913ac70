/*
 * Stores IntProperty 3 under id 115 for a true value. Each id holds a single value, so a later
 * italic, strike or toggle element overwrites it.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class SetUnderlineStyleHandler extends WeakRefHolder implements ContentListener {
    public SetUnderlineStyleHandler(final RunPropertiesParser parser) {
        super(parser);
    }

    @Override
    public void accept(BooleanValue value) {
        // Written only for a true value, so an explicit false sets nothing.
        if (value.getValue()) {
            ((RunPropertiesParser) referent.get()).runProperties.put(115, IntProperty.of(3));
        }
    }
}
