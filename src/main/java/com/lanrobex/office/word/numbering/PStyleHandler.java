/*
 * Resolves the pStyle name of a level through the reader context's countOf and stores the number
 * under key 904 of the level's property list, which LevelElement.startElement creates.
 */
package com.lanrobex.office.word.numbering;

import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class PStyleHandler extends WeakRefHolder implements TextListener {

    public PStyleHandler (LevelElement elem) {
        super(elem);
    }

    @Override
    public void accept(StringValue v) {
        // look up the paragraph style by its name in the reader context
        int countValue = ((WordReaderContext)((LevelElement)referent.get()).
                numberingRef.get()).countOf(v.getText());
        // A result of -1 stores nothing, so an unresolved name leaves 904 unset rather than
        // storing -1.
        if (countValue != -1) {
            ((LevelElement)referent.get()).levelProps.setProperty(
                    904,
                    IntProperty.of(countValue));
        }
    }

}
