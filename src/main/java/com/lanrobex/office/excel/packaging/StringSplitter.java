/*
 * Splits strings on a literal separator, keeping empty pieces, and nests two such splits.
 */
package com.lanrobex.office.excel.packaging;

import java.util.ArrayList;
import java.util.List;

public class StringSplitter 
{
	public static String[] split(String value, String separator)
	{
		if (value == null || separator == null)
			throw new NullPointerException();
		
		// An empty separator returns the value whole, since indexOf would otherwise keep matching
		// at offset zero.
		if (separator.length() == 0)
			return new String[]{ value };

		List<String> list = new ArrayList<String>();

		int offset = 0;
		while (true)
		{
			int indexOfSeperator = value.indexOf(separator, offset);
			if (indexOfSeperator < 0)
				break;

			list.add(value.substring(offset, indexOfSeperator));
			offset = indexOfSeperator + separator.length();
		}
		// The tail is always added, so "a,,b" on "," gives a, empty, b.
		list.add(value.substring(offset));

		return list.toArray(new String[list.size()]);
	}
	
	public static String[][] splitNested(String value, String mainSeparator, String subSeparator)
	{
		// Outer pieces come from subSeparator and inner ones from mainSeparator.
		String[] vlevel1 = split(value, subSeparator);
		String[][] vlevel2 = new String[vlevel1.length][];
		for (int i = 0; i < vlevel1.length; i++)
			vlevel2[i] = split(vlevel1[i], mainSeparator);
		return vlevel2;
	}
}
