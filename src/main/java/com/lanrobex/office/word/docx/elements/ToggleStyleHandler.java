/*
 * For a true value, sets id 115 to 1, or to 5 when it already holds 4; a false value changes
 * nothing. For example, strike followed by this handler gives 5, while this handler followed by
 * strike leaves 4.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class ToggleStyleHandler extends WeakRefHolder implements ContentListener {
	public ToggleStyleHandler(final RunPropertiesParser parser) {
		super(parser);
	}

	@Override
	public void accept(BooleanValue value) {
		IntProperty pval = (IntProperty) ((RunPropertiesParser) referent.get()).runProperties.getProperty(115);
		if (pval == null || pval.getValue() != 4) {
			if (value.getValue()) {
				((RunPropertiesParser) referent.get()).runProperties.put(115, IntProperty.of(1));
			}
		} else {
			if (value.getValue()) {
				((RunPropertiesParser) referent.get()).runProperties.put(115, IntProperty.of(5));
			}
		}
	}
}
