/*
 * Writes the parsed integer of a numStart element into the parent's startNumber, replacing the
 * default of 1 set when the parent element starts.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.handlers.CharsListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.IntegerValue;

class PageNumberStartHandler extends WeakRefHolder implements CharsListener {
	public PageNumberStartHandler(SectionPropertiesHandler parent) {
		super(parent);
	}

	@Override
	public void accept(IntegerValue iv) {
		((SectionPropertiesHandler) referent.get()).startNumber = iv
				.getValue().intValue();
	}
}
