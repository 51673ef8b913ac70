/*
 * Sets the name of the current style's kind object from the text of a name child element. A
 * flagged value throws ParseException2, and nothing is stored while no style is open.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.StringValue;

class NameHandler extends WeakRefHolder implements TextListener {

	public NameHandler(StyleHandler referent) {
		super(referent);
	}

	@Override
	public void accept(StringValue value) throws ParseException2 {
		if (((StyleHandler) referent.get()).style != null) {
			if (value.getFlag()) {
				throw new ParseException2();
			}
			((StyleHandler) referent.get()).style.styleKind.setName(value.getText());
		}
	}

}
