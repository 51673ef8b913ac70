/*
 * Copies the text of a basedOn child element into the styleId field of the style that the owning
 * StyleHandler is building. A flagged value throws ParseException2, and nothing is stored while no
 * style is open.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.StringValue;

class BasedOnHandler extends WeakRefHolder implements TextListener {

	public BasedOnHandler(StyleHandler referent) {
		super(referent);
	}

	@Override
	public void accept(StringValue value) throws ParseException2 {
		if (((StyleHandler) referent.get()).style != null) {
			if (value.getFlag()) {
				throw new ParseException2();
			}
			((StyleHandler) referent.get()).style.styleId = value.getText();
		}
	}

}
