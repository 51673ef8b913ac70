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
		boolean default_ = value.getFlag();
		boolean text = (Boolean) value.getValue();
		// When the parsed value is false the result is true; otherwise the flag decides.
		boolean val = text ? default_ : true;
		((FontHandler) this.referent.get()).fontEntry.setProperty(1701, com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf(val));
	}
}
