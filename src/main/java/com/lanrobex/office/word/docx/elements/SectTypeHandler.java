/*
 * Converts the text of a section type element into an int and stores it in the owning
 * SectPrHandler's section properties under key 300.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class SectTypeHandler extends WeakRefHolder implements TextListener {
    public SectTypeHandler(SectPrHandler sectPrHandler) {
        super(sectPrHandler);
    }

    @Override
    public void accept(StringValue typeVal) throws ParseException2 {
        // A missing value is not defaulted: an empty type element throws ParseException2.
        if (typeVal.isNull())
            throw new ParseException2();
        String type = typeVal.getText();
        int typeEnum;
        // The mapping is nextColumn 1, continuous 2, evenPage 3 and oddPage 4; any other string,
        // including nextPage, becomes 0.
        if (type.compareTo("continuous") == 0)
            typeEnum = 2;
        else if (type.compareTo("evenPage") == 0)
            typeEnum = 3;
        else if (type.compareTo("nextColumn") == 0)
            typeEnum = 1;
        else {
            if (type.compareTo("oddPage") == 0)
                typeEnum = 4;
            else
                typeEnum = 0;
        }

        ((SectPrHandler) this.referent.get()).sectProps.put(300,
                IntProperty.of(typeEnum));
    }
}
