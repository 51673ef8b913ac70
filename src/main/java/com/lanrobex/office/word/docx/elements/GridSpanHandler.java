/*
 * Takes the parsed integer of a gridSpan element and stores it in the parent cell properties under
 * key 501; for example, a span of 3 becomes IntProperty.valueOf(3).
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.CharsListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.IntegerValue;

class GridSpanHandler extends WeakRefHolder implements CharsListener {
	public GridSpanHandler(TableCellPropertiesHandler parent) {
		super(parent);
	}

	@Override
	public void accept(IntegerValue iv) {
		((TableCellPropertiesHandler) referent.get()).properties.setProperty(
				501, IntProperty.valueOf(iv
						.getValue().intValue()));
	}
}
