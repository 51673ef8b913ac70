/*
 * Turns a run style id into a number through the WordReaderContext and stores it as an IntProperty
 * under property id 0 of the RunPropertiesParser's runProperties.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class RunStyleIdHandler extends WeakRefHolder implements TextListener {
    public RunStyleIdHandler(final RunPropertiesParser parser) {
        super(parser);
    }

    @Override
    public void accept(StringValue value) throws ParseException2 {
        // A missing value is an error rather than a default.
        if (value.isNull()) {
            throw new ParseException2();
        }

        // Without a document reference nothing is stored.
        if (((RunPropertiesParser) referent.get()).documentRef != null) {
            int idx = ((WordReaderContext) ((RunPropertiesParser) referent.get()).documentRef.get()).countOf(value.getText());
            // Not found (-1) falls back to the number for "DefaultParagraphFont"; if that is also
            // -1, -1 is stored.
            if (idx == -1) {
                idx = ((WordReaderContext) ((RunPropertiesParser) referent.get()).documentRef.get()).countOf("DefaultParagraphFont");
            }
            ((RunPropertiesParser) referent.get()).runProperties.put(0, IntProperty.of(idx));
        }
    }
}
