/*
 * Takes a width for one side of a cell and stores it in the parent cell-properties handler under a
 * key chosen by side: top 504, bottom 505, left 506, right 507.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class CellBorderHandler extends WeakRefHolder implements WidthListener {
	public CellBorderHandler(TableCellPropertiesHandler parent) {
		super(parent);
	}

	@Override
	public void setWidth(WidthValue width,String tag) {
		int i = -1;
		if (tag.compareTo("top") == 0)
			i = 504;
		else if (tag.compareTo("bottom") == 0)
			i = 505;
		else if (tag.compareTo("left") == 0)
			i = 506;
		else if (tag.compareTo("right") == 0)
			i = 507;

		// Any other tag leaves the key at -1 and ends in an AssertionError.
		if (i == -1)
			throw new AssertionError();
		((TableCellPropertiesHandler) referent.get()).properties.setProperty(i, width);
	}
}
