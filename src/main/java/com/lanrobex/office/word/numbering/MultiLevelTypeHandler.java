/*
 * Turns the text of a multiLevelType element into a number stored under key 801 of the abstract
 * numbering data: "singleLevel" gives 0, "multilevel" 1 and "hybridMultilevel" 2, and each
 * comparison is exact and case-sensitive.
 */
package com.lanrobex.office.word.numbering;

import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class MultiLevelTypeHandler extends WeakRefHolder implements TextListener {

    public MultiLevelTypeHandler (AbstractNumElement elem) {
        super(elem);
    }

    @Override
    public void accept (StringValue v) {
        String s = v.getText();

        int type = -1;
        if (s.compareTo("singleLevel") == 0)
            type = 0;
        else if (s.compareTo("multilevel") == 0)
            type = 1;
        else if (s.compareTo("hybridMultilevel") == 0)
            type = 2;
        // Any other text, such as "multiLevel", leaves type at -1 and raises an AssertionError, so
        // no property is stored.
        if (type == -1)
            throw new AssertionError();

        ((AbstractNumElement)referent.get()).abstractNumData.setProperty(
                801, IntProperty.of(type));
    }

}
