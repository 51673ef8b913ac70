package com.lanrobex.office.word.numbering;

import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.CharsListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

/**
 * Stores the start value under 900. Values outside 0 to 65535 are not rejected; they are replaced
 * with 0, so 70000 becomes 0.
 */
class StartHandler extends WeakRefHolder implements CharsListener {

    public StartHandler (LevelElement e) {
        super(e);
    }

    @Override
    public void accept(IntegerValue v) {
        // the start value has to fit into 16 bits
        int off = v.getValue().intValue();
        // This keeps the value within an unsigned 16-bit range.
        if (off < 0 || off > 65535)
            // set to 0 if it is out of range
            off = 0;

        ((LevelElement)referent.get()).levelProps.setProperty(
                900, IntProperty.of(off));
    }
}
