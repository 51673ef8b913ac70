/*
 * Takes the integer parsed for the w child of RunPropertiesParser and stores it, wrapped in an
 * IntProperty, in that parser's current run properties under id 129.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.CharsListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class WidthParser extends WeakRefHolder implements CharsListener {

	public WidthParser(RunPropertiesParser handler) {
		super(handler);
	}

	@Override
	public void accept(IntegerValue value) {
		((RunPropertiesParser)referent.get()).runProperties.putProperty(129, 
				IntProperty.of(value.getValue()));
	}

}
