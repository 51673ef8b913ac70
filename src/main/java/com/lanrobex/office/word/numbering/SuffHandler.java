/*
 * Handles the text of a suff child of a level, writing the mapped number into the level's property
 * list that LevelElement.startElement creates.
 */
package com.lanrobex.office.word.numbering;

import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

/**
 * Maps suff onto 906: "tab" becomes 0, "space" 1 and "nothing" 2. Any other text leaves the
 * property unset.
 */
class SuffHandler extends WeakRefHolder implements TextListener {

    public SuffHandler (LevelElement e) {
        super(e);
    }

    @Override
    public void accept(StringValue v) {
        String s = v.getText();
        int outVal = -1;
        if (s.compareTo("tab") == 0)
            outVal = 0;
        else if (s.compareTo("space") == 0)
            outVal = 1;
        else if (s.compareTo("nothing") == 0)
            outVal = 2;
        // The value -1 marks unmatched text; because each comparison is exact, "Tab" or " tab"
        // also leaves 906 unset.
        if (outVal != -1) {
            ((LevelElement)referent.get()).levelProps.setProperty(
                    906,
                    IntProperty.of(outVal));
        }
    }

}
