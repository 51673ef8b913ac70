/*
 * Stores the integer content of a lvlRestart element under key 903 in the enclosing level's
 * property list, unchanged and with no range check. LevelElement.startElement must have created
 * that list before this runs.
 */
package com.lanrobex.office.word.numbering;

import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.CharsListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class LvlRestartHandler extends WeakRefHolder implements CharsListener {

    public LvlRestartHandler (LevelElement e) {
        super(e);
    }

    @Override
    public void accept(IntegerValue v) {
        ((LevelElement)referent.get()).levelProps.setProperty(
                903, IntProperty.of(
                        v.getValue().intValue()));
    }

}
