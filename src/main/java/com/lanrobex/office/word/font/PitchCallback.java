/*
 * Maps the pitch element's text, compared case-insensitively, to font property 1707: fixed 1,
 * variable 2.
 */
package com.lanrobex.office.word.font;

import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

class PitchCallback extends WeakRefHolder implements TextListener {
	public PitchCallback(FontHandler holder) {
		super(holder);
	}

	@Override
	public void accept(StringValue value) {
		// Any other text, or a flagged value, stores 0 rather than leaving the property unset.
		int val = 0;
		if (value.getFlag() == false) {
			String text = value.getText().toLowerCase();
			if (text.compareTo("fixed") == 0) {
				val = 1;
			} else if (text.compareTo("variable") == 0) {
				val = 2;
			}
		}
		((FontHandler) this.referent.get()).fontEntry.setProperty(1707, IntProperty.valueOf(val));
	}
}
