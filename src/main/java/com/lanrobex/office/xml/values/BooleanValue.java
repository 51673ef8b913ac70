/*
 * Boolean value read from an attribute string; a missing attribute counts as true.
 */
package com.lanrobex.office.xml.values;

import com.lanrobex.office.parser.ParseException2;

public class BooleanValue extends ObjectValue {
	public BooleanValue() { }
	public BooleanValue(Boolean val) { super(val); }
	
	@Override
	public Boolean getValue() { return (Boolean) value; }

	/**
	 * A null input throws ParseException2; only 1, true and on give true.
	 */
	public static boolean parseBoolean(String str) throws ParseException2
	{
		if (str == null)
			throw new ParseException2();
		
		// accepted spellings of a boolean; anything else reads as false
		boolean val = false;
		if (str.compareTo("1") == 0 || str.compareTo("true") == 0 ||
				str.compareTo("on") == 0)
			val = true;
		else if (str.compareTo("0") == 0 || str.compareTo("false") == 0 ||
				str.compareTo("off") == 0)
			val = false;
		
		return val;
	}
	
	public void setFromString(String text) throws ParseException2
	{
		// No text means true, and the flag records that no value was given.
		if (text == null) {
			setValue(Boolean.valueOf(true));
			setFlag(true);
		} else
			setValue(Boolean.valueOf(parseBoolean(text)));
	}
}
