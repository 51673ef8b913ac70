/*
 * Turns the text of a section type element into an integer code and stores it under key 300 in the
 * owning SectionPropertiesHandler's sectionProps.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.xml.values.StringValue;

class SectionTypeHandler
		extends WeakRefHolder
		implements TextListener {

	public SectionTypeHandler(SectionPropertiesHandler parent) {
		super(parent);
	}

	@Override
	public void accept(StringValue pairedValue) throws ParseException2 {
		// A set flag aborts with ParseException2 before the text is read.
		if (pairedValue.getFlag()) {
			throw new ParseException2();
		}
		String content = pairedValue.getText();
		int type;
		// Exact matches only: continuous gives 2, evenPage 3, nextColumn 1 and oddPage 4. Any
		// other text, nextPage included, gives 0.
		if (content.compareTo("continuous") == 0) {
			type = 2;
		}
		else if (content.compareTo("evenPage") == 0) {
			type = 3;
		}
		else if (content.compareTo("nextColumn") == 0) {
			type = 1;
		}
		else if (content.compareTo("oddPage") == 0) {
			type = 4;
		}
		else {
			type = 0;
		}
		((SectionPropertiesHandler) referent.get()).sectionProps.setProperty(300, IntProperty.of(type));
	}
}
