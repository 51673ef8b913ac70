/*
 * Stores IntProperty 4 under id 115 for a true value. ToggleStyleHandler checks for exactly this 4
 * and turns a later true toggle into 5 instead of 1.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class SetStrikeStyleHandler extends WeakRefHolder implements ContentListener {
    public SetStrikeStyleHandler(final RunPropertiesParser parser) {
        super(parser);
    }

    @Override
    public void accept(BooleanValue value) {
        // Written only for a true value, so an explicit false sets nothing.
        if (value.getValue()) {
            ((RunPropertiesParser) referent.get()).runProperties.put(115, IntProperty.of(4));
        }
    }
}
