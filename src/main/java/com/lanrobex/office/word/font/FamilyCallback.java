/*
 * Maps the family element's text, compared case-insensitively, to a numeric family code stored as
 * font property 1702: roman 1, swiss 2, modern 3, script 4, decorative 5.
 */
package com.lanrobex.office.word.font;

import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

class FamilyCallback extends WeakRefHolder implements TextListener {
	public FamilyCallback(FontHandler holder) {
		super(holder);
	}

	@Override
	public void accept(StringValue value) {
		// Unknown names and flagged values fall through to 0, which is still stored, so 1702 is
		// always set once the element is seen.
		int val = 0;
		if (value.getFlag() == false) {
			String text = value.getText().toLowerCase();
			if (text.compareTo("decorative") == 0) {
				val = 5;
			}
			if (text.compareTo("modern") == 0) {
				val = 3;
			}
			if (text.compareTo("roman") == 0) {
				val = 1;
			}
			if (text.compareTo("script") == 0) {
				val = 4;
			}
			if (text.compareTo("swiss") == 0) {
				val = 2;
			}
		}
		((FontHandler) this.referent.get()).fontEntry.setProperty(1702, IntProperty.valueOf(val));
	}
}
