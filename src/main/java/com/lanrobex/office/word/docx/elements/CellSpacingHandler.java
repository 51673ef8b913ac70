/*
 * Width listener that stores any reported width under key 1001 in the owning TablePropsExBase's
 * properties; the name argument is ignored, so every width lands on the same key.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class CellSpacingHandler extends WeakRefHolder implements WidthListener
{

    
    public CellSpacingHandler(TablePropsExBase tableProps) 
    {
        super(tableProps);
    }
       
    @Override
    public void setWidth(final WidthValue value, final String name) {
    	((TablePropsExBase)referent.get()).props.setProperty(1001, value);
    }
		
}
