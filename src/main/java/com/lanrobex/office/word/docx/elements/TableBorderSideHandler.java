/*
 * Stores each width reported for a tblCellMar side in the owning TablePropsExBase under a key
 * picked by side name: top 1003, bottom 1004, left 1005, right 1006.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class TableBorderSideHandler extends WeakRefHolder implements WidthListener
{
 
    public TableBorderSideHandler(TablePropsExBase tableProps) 
    {
        super(tableProps);    
    }
       
    @Override
    public void setWidth(final WidthValue value, final String name) {
        if (name.compareTo("top") == 0) {
            ((TablePropsExBase)referent.get()).props.setProperty(1003, value);
        }
        else if (name.compareTo("bottom") == 0) {
        	((TablePropsExBase)referent.get()).props.setProperty(1004, value);
        }
        else if (name.compareTo("left") == 0) {
        	((TablePropsExBase)referent.get()).props.setProperty(1005, value);
        }
        else {
            // Only the four side names are accepted; any other name raises AssertionError, which
            // is thrown directly and does not depend on the assertions switch.
            if (name.compareTo("right") != 0) {
                throw new AssertionError();
            }
            ((TablePropsExBase)referent.get()).props.setProperty(1006, value);
        }
    }

}
