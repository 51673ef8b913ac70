/*
 * Holds a raw list of style entries along with public start and end positions, an index and two
 * property fields; clear empties only the list.
 */
package com.lanrobex.office.word.binaryio;

import java.util.ArrayList;

import com.lanrobex.office.word.documentModel.properties.StyleBase;

/**
 * Collects {@link StyleBase} entries.
 */
public class SpanBuffer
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
