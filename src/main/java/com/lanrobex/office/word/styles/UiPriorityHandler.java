/*
 * Stores a uiPriority element's integer as IntProperty 1201 on the current style's kind object.
 * Values whose flag is set are skipped, and so is input while no style is open.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.CharsListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.IntegerValue;

class UiPriorityHandler extends WeakRefHolder implements CharsListener {

	public UiPriorityHandler(StyleHandler referent) {
		super(referent);
	}

	@Override
	public void accept(IntegerValue value) {
		if (((StyleHandler) referent.get()).style != null) {
			if (!value.getFlag()) {
				((StyleHandler) referent.get()).style.styleKind
						.setProperty(1201,
								IntProperty.of((int) value.getValue()));
			}
		}
	}

}
