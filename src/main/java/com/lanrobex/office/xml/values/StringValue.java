/*
 * Text value whose flag is set only when the given string is null.
 */
package com.lanrobex.office.xml.values;

public class StringValue extends ValueBase {
	protected String text;

	public StringValue(String str)
	{
		text = str;
		if (str == null)
			setFlag(true);	// no value given
	}

	public String getText() { return text; }
	public boolean isEmpty() { return text == null || text.length() == 0; }
}
