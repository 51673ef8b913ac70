/*
 * Takes a parsed boolean and writes it into the parent row-properties handler's props under
 * FrameProperties.bottomKey, converted to the document model's own BooleanValue, so false becomes
 * BooleanValue.valueOf(false).
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.BooleanValue;

class BooleanPropertyHandlerN extends WeakRefHolder implements ContentListener {
		
	public BooleanPropertyHandlerN(RowPropertiesHandler parent) {
		super(parent);
	}

	@Override
	public void accept(BooleanValue iv) {
		((RowPropertiesHandler)referent.get()).props.setProperty(FrameProperties.bottomKey,com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf(iv.getValue().booleanValue()));
	}
}
