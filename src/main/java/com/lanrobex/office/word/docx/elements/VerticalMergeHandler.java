/*
 * Stores a cell's vertical merge state under key 519 in the parent cell properties.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.StringValue;

class VerticalMergeHandler extends WeakRefHolder implements TextListener {
	public VerticalMergeHandler(TableCellPropertiesHandler parent) {
		super(parent);
	}

	/**
	 * For example, the text restart stores 0 and continue stores 1. A flagged value stores 1
	 * without its text being compared.
	 */
	@Override
	public void accept(StringValue iv) {
		// a flagged value or "continue" continues the merge (1), anything else starts it (0)
		if (iv.getFlag() || iv.getText().compareTo("continue") == 0)
			((TableCellPropertiesHandler) referent.get()).properties.setProperty(
					519, IntProperty.valueOf(1));
		else
			((TableCellPropertiesHandler) referent.get()).properties.setProperty(
					519, IntProperty.valueOf(0));
	}
}
