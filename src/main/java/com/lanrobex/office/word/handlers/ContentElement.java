/*
 * Parses an element's val attribute into a BooleanValue for the listener, doing nothing without a
 * listener.
 */
package com.lanrobex.office.word.handlers;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.BooleanValue;

public class ContentElement extends ValueElement {

	public ContentListener listener;

	public ContentElement(String tag, ContentListener result) {
		super(tag);

		this.listener = result;
	}

	@Override
	public void handleValue(String val) throws ParseException2 {
		// With no attributes, ValueElement passes null here.
		if (listener != null) {
			BooleanValue trueVal = new BooleanValue();
			trueVal.setFromString(val);
			listener.accept(trueVal);
		}
	}

}
