/*
 * Turns an on/off style element into a BooleanValue property on the current style, under the
 * property id fixed at construction. Values whose flag is set are skipped, and so is input while
 * no style is open.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.BooleanValue;

class FlagHandler extends WeakRefHolder implements ContentListener {

	int value;

	public FlagHandler(StyleHandler referent, int value) {
		super(referent);
		this.value = value;
	}

	@Override
	public void accept(BooleanValue value) {
		if (((StyleHandler) referent.get()).style != null) {
			if (!value.getFlag()) {
				((StyleHandler) referent.get()).style.styleKind.setProperty(
						this.value, com.lanrobex.office.word.documentModel.properties.BooleanValue
								.valueOf((boolean) value.getValue()));
			}
		}
	}

}
