/*
 * Turns an underline byte code into its XML name: codes 1, 2, 33 and 34 have names, and any other
 * code yields an empty string.
 */
package com.lanrobex.office.excel.xlsx.workbook;

public final class UnderlineValues
{

	public UnderlineValues()
	{
	}

	public static String toXmlName(byte val)
	{
		String s = "";
		if (val == 1)
			s = "single";
		else if (val == 2)
			s = "double";
		else if (val == 33)
			s = "singleAccounting";
		else if (val == 34)
			s = "doubleAccounting";
		return s;
	}
}
