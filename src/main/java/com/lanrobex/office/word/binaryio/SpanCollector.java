/*
 * Gathers style entries in a raw list with public position, index and property fields; clear
 * empties the list and leaves those fields unchanged.
 */
package com.lanrobex.office.word.binaryio;

import java.util.ArrayList;

import com.lanrobex.office.word.documentModel.properties.StyleBase;

public class SpanCollector
{
	public int startCp;
	public int endCp;
	public int index;
	public StyleBase startProperties;
	public StyleBase endProperties;
	public ArrayList entries = new ArrayList();

	public void addEntry(StyleBase entry)
	{
		this.entries.add(entry);
	}

	public void clear()
	{
		this.entries.clear();
	}
}
