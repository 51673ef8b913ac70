/*
 * Copies the text of a link child element into the basedOn field of the style that the owning
 * StyleHandler is building. A flagged value throws ParseException2, and nothing is stored while no
 * style is open.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.StringValue;

class LinkHandler extends WeakRefHolder implements TextListener {

	public LinkHandler(StyleHandler referent) {
		super(referent);
	}

	@Override
	public void accept(StringValue value) throws ParseException2 {
		if (((StyleHandler) referent.get()).style != null) {
			if (value.getFlag()) {
				throw new ParseException2();
			}
			((StyleHandler) referent.get()).style.basedOn = value.getText();
		}
	}

}
