/*
 * Combines a boolean with property 115 already stored on the owning handler's paragraphStyleRef. A
 * true value writes 5 when the stored value is 4, and 1 otherwise. A false value leaves the
 * property unchanged in both branches.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class StyleValue115Toggler extends WeakRefHolder implements ContentListener {

	public StyleValue115Toggler(RunPropertiesHandler handler) {
		super(handler);
	}

	@Override
	public void accept(BooleanValue v) {
		// The cast expects key 115 to hold an IntProperty, as the other 115 setters store. A null
		// result takes the first branch. For example, after StyleValue115FourSetter (4) a true
		// value gives 5, and after StyleValue115TwoSetter (2) it gives 1.
		final IntProperty existing = (IntProperty) ((RunPropertiesHandler) referent.get()).paragraphStyleRef.getProperty(115);
		if (existing == null || existing.getValue() != 4) {
			if ((boolean) v.getValue()) {
				IntProperty styleValue = IntProperty.valueOf(1);
				((RunPropertiesHandler) referent.get()).paragraphStyleRef.setProperty(115, styleValue);
			}
		} else {
			if ((boolean) v.getValue()) {
				IntProperty styleValue = IntProperty.valueOf(5);
				((RunPropertiesHandler) referent.get()).paragraphStyleRef.setProperty(115, styleValue);
			}
		}
	}
}
