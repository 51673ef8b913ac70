/*
 * Maps a vAlign value to an int stored under key 514 in the parent cell properties: top 0, center
 * 1, both 2, bottom 3.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.StringValue;

class VerticalAlignHandler2 extends WeakRefHolder implements TextListener {
	public VerticalAlignHandler2(TableCellPropertiesHandler parent) {
		super(parent);
	}

	@Override
	public void accept(StringValue iv) throws ParseException2 {
		// A flagged value is rejected with ParseException2 before its text is read.
		if (iv.getFlag())
			throw new ParseException2();
		String align = iv.getText();
		int i = -1;
		if (align.compareTo("top") == 0)
			i = 0;
		else if (align.compareTo("center") == 0)
			i = 1;
		else if (align.compareTo("bottom") == 0)
			i = 3;
		else if (align.compareTo("both") == 0)
			i = 2;
		// Any other text throws an AssertionError and stores nothing.
		if (i == -1)
			throw new AssertionError();
		((TableCellPropertiesHandler) referent.get()).properties.setProperty(
				514, IntProperty.valueOf(i));
	}
}
