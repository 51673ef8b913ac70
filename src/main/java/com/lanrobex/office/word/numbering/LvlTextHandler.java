/*
 * Copies the text of a lvlText element under key 907 in the enclosing level's property list,
 * converting the parser's string value into the document model's string value.
 */
package com.lanrobex.office.word.numbering;

import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class LvlTextHandler extends WeakRefHolder implements TextListener {

    public LvlTextHandler (LevelElement e) {
        super(e);
    }

    @Override
    public void accept(StringValue v) {
        ((LevelElement)referent.get()).levelProps.setProperty(
                907,
                new com.lanrobex.office.word.documentModel.properties.StringValue(v.getText()));
    }

}
