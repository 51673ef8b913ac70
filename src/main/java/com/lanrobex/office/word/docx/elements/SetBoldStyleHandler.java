/*
 * Stores IntProperty 2 under id 114 of the RunPropertiesParser's runProperties when the value is
 * true. SetSuperscriptOffHandler writes 1 under the same id, so whichever element is applied later
 * wins.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class SetBoldStyleHandler extends WeakRefHolder implements ContentListener {
    public SetBoldStyleHandler(final RunPropertiesParser parser) {
        super(parser);
    }

    @Override
    public void accept(BooleanValue value) {
        // Written only for a true value, so an explicit false sets nothing.
        if (value.getValue()) {
            IntProperty prop = IntProperty.of(2);
            ((RunPropertiesParser) referent.get()).runProperties.put(114, prop);
        }
    }
}
