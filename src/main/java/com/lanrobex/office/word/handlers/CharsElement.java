package com.lanrobex.office.word.handlers;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.IntegerValue;

/**
 * Passes the element's value on to the listener as an IntegerValue.
 */
public class CharsElement extends ValueElement {
	/**
	 * The listener may be null; the value is then ignored.
	 */
	public CharsListener listener;

	/**
	 * Constructor
	 * 
	 * @param tag
	 *            Item that selects this
	 * @param result
	 *            Sink where we deposit the result.
	 */
	public CharsElement(String tag, CharsListener result) {
		super(tag);

		this.listener = result;
	}

	@Override
	public void handleValue(String val) throws ParseException2 {
		// The value is parsed only when there is a listener to receive it.
		if (listener != null) {
			IntegerValue value = new IntegerValue();
			value.setFromString(val);
			listener.accept(value);
		}
	}
}
