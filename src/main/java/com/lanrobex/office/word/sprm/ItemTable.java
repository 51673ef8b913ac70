/*
 * Extends a position table with one item per position; subclasses decide how each item is read and
 * written, and this class keeps items aligned with the positions by index.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;

import java.util.ArrayList;

public abstract class ItemTable extends PositionTable
{
	
	ArrayList items;
	
	public ItemTable()
	{
		items = new ArrayList();
	}
	
	public ItemTable(DocumentStreamReader reader, int lcb)
			throws FormatException
	{
		super(reader, lcb);
		// The superclass constructor has already consumed the positions, so the items follow in
		// the stream, one per counted position.
		int count = getCount();
		items = new ArrayList(count);
		for (int i = 0; i < count; i++)
			items.add(readItem(reader));
	}
	
	protected abstract Object readItem(DocumentStreamReader reader)
			throws FormatException;
	
	public void addItem(Object item)
	{
		items.add(item);
	}
	
	public Object findItem(int position)
	{
		// This depends on the superclass's current state: it returns the item at index current - 1
		// only when that position equals the argument exactly, and null otherwise.
		if (positions.get((current - 1)) != position)
			return null;
		return items.get((current - 1));
	}
	
	public Object getItem(int index)
	{
		return items.get(index);
	}
	
	public void setItem(int index, Object value)
	{
		if (index >= items.size())
			throw new AssertionError();
		items.set(index, value);
	}
	
	@Override
	public int writeTo(LittleEndianOutput out)
	{
		int size = super.writeTo(out);
		// The items follow the superclass output, and the byte count adds up both parts.
		for (int i = 0; i < getCount(); i++)
			size += writeItem(out, items.get(i));
		return size;
	}
	
	protected abstract int writeItem(LittleEndianOutput out, Object item);
	
}
