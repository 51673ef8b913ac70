package com.lanrobex.office.word.numbering;

import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.handlers.CharsListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

/**
 * Stores startOverride only when it falls within 0 to 65535. Out-of-range values leave startValue
 * at -1, so no override is written.
 */
class StartOverrideHandler extends WeakRefHolder implements CharsListener {

    public StartOverrideHandler (LvlOverrideElement e) {
        super(e);
    }

    /**
     * Unlike StartHandler, out-of-range values are dropped here instead of being set to 0.
     */
    @Override
    public void accept(IntegerValue v) {
        // the start value has to fit into 16 bits
        int value = v.getValue().intValue();
        if (value < 0 || value > 65535)
            // out of range values are ignored
            return;
        ((LvlOverrideElement)referent.get()).startValue = value;
    }
}
