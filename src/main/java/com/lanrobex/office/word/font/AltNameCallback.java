/*
 * Stores the text of an altName element as the font's string property 1706, skipping values whose
 * flag is set; the property map is reached through the weakly held FontHandler.
 */
package com.lanrobex.office.word.font;

import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.documentModel.properties.StringValue;

class AltNameCallback extends WeakRefHolder implements TextListener {
	public AltNameCallback(FontHandler holder) {
		super(holder);
	}

	@Override
	public void accept(com.lanrobex.office.xml.values.StringValue value) {
		if (value.getFlag() == false) {
			((FontHandler) this.referent.get()).fontEntry.setProperty(1706, new StringValue(value.getText()));
		}
	}
}
