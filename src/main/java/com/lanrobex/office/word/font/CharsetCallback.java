/*
 * Parses the charset element's text with ColorParser.parseInt and stores the integer as font
 * property 1703.
 */
package com.lanrobex.office.word.font;

import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.util.ColorParser;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

class CharsetCallback extends WeakRefHolder implements TextListener {
	public CharsetCallback(FontHandler holder) {
		super(holder);
	}

	@Override
	public void accept(StringValue value) {
		// A flagged value leaves 1703 unset rather than storing a default, unlike the family and
		// pitch callbacks, which store 0.
		if (value.getFlag() == false) {
			String text = value.getText();
			int val = ColorParser.parseInt(text);
			((FontHandler) this.referent.get()).fontEntry.setProperty(1703, IntProperty.valueOf(val));
		}
	}
}
