package com.lanrobex.office.xml.values;

import com.lanrobex.office.parser.ParseException2;

public class IntegerValue extends ObjectValue {
	public IntegerValue() { }
	public IntegerValue(Integer val) { super(val); }
	
	@Override
	public Integer getValue() { return (Integer) value; }

	public IntegerValue(String str) throws ParseException2
	{
		setFromString(str);
	}

	public void setFromString(String text) throws ParseException2
	{
		try {
			// A null text leaves value null and sets the flag; malformed numbers surface as
			// ParseException2.
			if (text != null)
				value = new Integer(text);
			else {
				setFlag(true);
			}
		} catch(NumberFormatException nfe) {
			throw new ParseException2(nfe);
		}
	}
}
