/*
 * Takes a parsed boolean and stores it, converted to the document model's BooleanValue, in the
 * parent row-properties handler's props under the int key 1100.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.BooleanValue;

class BooleanShowHandler extends WeakRefHolder implements ContentListener{
	
	public BooleanShowHandler(RowPropertiesHandler parent){
		super(parent);
	}

	@Override
	public void accept(BooleanValue iv) {
		((RowPropertiesHandler)referent.get()).props.setProperty(1100,com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf(iv.getValue().booleanValue()));
	}
}
