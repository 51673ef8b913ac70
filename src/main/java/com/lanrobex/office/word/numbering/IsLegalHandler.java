package com.lanrobex.office.word.numbering;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

/**
 * Stores isLgl as a com.lanrobex.office.word.documentModel.properties.BooleanValue under 905. The parsed value has to be a Boolean, or the cast
 * fails.
 */
class IsLegalHandler extends WeakRefHolder implements ContentListener {

    public IsLegalHandler (LevelElement e) {
        super(e);
    }

    /**
     * The value comes from the content element, so the cast assumes it parsed as a Boolean.
     */
    @Override
    public void accept (BooleanValue v) {
        // this constructs a boolean property and assigns the
        // correct value
        ((LevelElement)referent.get()).levelProps.setProperty(
                905,
                com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf(
                        v.getValue().booleanValue()));
    }

}
