/*
 * Takes a parsed boolean and stores it in the parent row-properties handler's props under
 * FrameProperties.topKey, converting it to the document model's BooleanValue; for example, a
 * parsed true is stored as BooleanValue.valueOf(true).
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.BooleanValue;

class BooleanPropertyHandler extends WeakRefHolder implements ContentListener {

	public BooleanPropertyHandler(RowPropertiesHandler parent) {
		super(parent);
	}

	@Override
	public void accept(BooleanValue iv) {
		((RowPropertiesHandler)referent.get()).props.setProperty(FrameProperties.topKey,com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf(iv.getValue().booleanValue()));
	}

}
