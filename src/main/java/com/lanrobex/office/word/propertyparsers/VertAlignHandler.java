/*
 * Maps the text of a vertical alignment element to an integer code and stores it under key 112 in
 * the owning RunPropertiesHandler's paragraphStyleRef.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.xml.values.StringValue;

class VertAlignHandler
		extends WeakRefHolder
		implements TextListener {

	public VertAlignHandler(RunPropertiesHandler parent) {
		super(parent);
	}

	@Override
	public void accept(StringValue pairedValue) throws ParseException2 {
		// A set flag raises ParseException2, and nothing is stored.
		if (pairedValue.getFlag()) {
			throw new ParseException2();
		}
		String content = pairedValue.getText();
		int align;
		// subscript gives 2 and superscript gives 1; any other text, such as baseline, gives 0.
		if (content.compareTo("subscript") == 0) {
			align = 2;
		}
		else if (content.compareTo("superscript") == 0) {
			align = 1;
		}
		else {
			align = 0;
		}
		((RunPropertiesHandler) referent.get()).paragraphStyleRef.setProperty(112, IntProperty.of(align));
	}
}
