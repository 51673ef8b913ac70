package com.lanrobex.office.word.handlers;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.StringValue;

/**
 * Class calling the result methods whenever a string attribute value pair is
 * found.
 */
public class TextElement extends ValueElement {

	public TextListener listener;

	public TextElement(String tag, TextListener result) {
		super(tag);

		this.listener = result;
	}

	@Override
	public void handleValue(String value) throws ParseException2 {
		// The raw string, which is null for an element with no attributes, is wrapped without
		// being parsed.
		if (listener != null)
			listener.accept(new StringValue(value));
	}
}
