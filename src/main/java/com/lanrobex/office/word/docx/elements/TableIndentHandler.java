/*
 * Width listener for tblInd: stores any reported width under key 1002 in the owning
 * TablePropsExBase's properties, ignoring the name argument.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class TableIndentHandler extends WeakRefHolder implements WidthListener
{
    
    public TableIndentHandler(TablePropsExBase tableProps) 
    {
        super(tableProps);
    }

    
    @Override
    public void setWidth(final WidthValue value, final String name) {
        
    	((TablePropsExBase)referent.get()).props.setProperty(1002, value);
    }
    
}
