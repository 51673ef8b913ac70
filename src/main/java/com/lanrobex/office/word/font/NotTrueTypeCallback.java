package com.lanrobex.office.word.font;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

/**
 * Stores property 1701 from the element's boolean value.
 */
class NotTrueTypeCallback extends WeakRefHolder implements ContentListener {
	public NotTrueTypeCallback(FontHandler holder) {
		super(holder);
	}

	@Override
	public void accept(BooleanValue value) {
		boolean text = value.getValue();
		// 1701 is the font's TrueType flag (as the .doc font table and FontTableWriter keep it), so
		// notTrueType on, bare or explicit, clears it.
		boolean val = !text;
		((FontHandler) this.referent.get()).fontEntry.setProperty(1701, com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf(val));
	}
}
