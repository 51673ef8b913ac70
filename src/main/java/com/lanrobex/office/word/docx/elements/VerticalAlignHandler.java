/*
 * Maps the text to id 112. "subscript" gives 2, "superscript" gives 1, and any other text, such as
 * "baseline", gives 0. Matching is exact and case-sensitive.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class VerticalAlignHandler extends WeakRefHolder implements TextListener {
    public VerticalAlignHandler(final RunPropertiesParser parser) {
        super(parser);
    }

    @Override
    public void accept(StringValue value) throws ParseException2 {
        // A missing value throws instead of falling back to 0.
        if (value.isNull()) {
            throw new ParseException2();
        }

        String val = value.getText();
        int type = 0;
        if (val.compareTo("subscript") == 0) {
            type = 2;
        } else if (val.compareTo("superscript") == 0) {
            type = 1;
        }
        ((RunPropertiesParser) referent.get()).runProperties.put(112, IntProperty.of(type));
    }
}
