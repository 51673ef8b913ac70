/*
 * Receives a parsed boolean and stores it, converted to the document-model boolean type, under key
 * 1017 in the owning table-properties handler's property set.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class BidiVisualHandler extends WeakRefHolder implements ContentListener
{
    public BidiVisualHandler(TablePropertiesHandler tableProperties) 
    {
    	super(tableProperties);
    }
    
    /**
     * The value lands in the props set the owner created in its open, so this must run between the
     * owner's open and close.
     */
    @Override
    public void accept(final BooleanValue value) {
        ((TablePropertiesHandler)referent.get()).props.setProperty(1017,
                com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf(value.getValue().booleanValue()));
    }
}
