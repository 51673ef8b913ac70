/*
 * Holds an ordered list of int boundary positions, where n+1 boundaries enclose n entries, along
 * with a cursor used for moving forward through them. The seek methods move the cursor, while
 * getCurrentIndex and matchesCurrent read the entry just before it, so a seek must come before
 * either call.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.collections.IntArrayList;
import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;

public class PositionTable
{
	
	IntArrayList positions;
	int current;
	
	{
		// The instance initializer runs before every constructor body, so the no-argument
		// constructor starts with an empty list and the cursor at 0.
		current = 0;
		positions = new IntArrayList();
	}
	
	public PositionTable()
	{
		// do nothing
	}
	
	public PositionTable(DocumentStreamReader reader, int lcb)
	{
		current = 0;
		// With an entry size of 0 this reads (lcb - 4) / 4 + 1 ints; for example, lcb 12 gives a
		// count of 2 and reads 3 boundaries.
		int count = (lcb - 4) / (4 + getEntrySize());
		positions = new IntArrayList();
		for (int i = 0; i < count + 1; i++)
			positions.add(reader.readInt());
	}
	
	public void addPosition(int position)
	{
		positions.add(position);
	}
	
	public int getPosition(int index)
	{
		return positions.get(index);
	}
	
	public int getCurrentIndex()
	{
		// The cursor sits one past the entry found, so this is -1 until the first seek has moved
		// it.
		return (current - 1);
	}
	
	public int getLastPosition()
	{
		return positions.get((positions.size() - 1));
	}
	
	public int getEntrySize()
	{
		return 0;
	}
	
	public int getCount()
	{
		// The last boundary only closes the final entry, so it is not counted as an entry.
		return positions.size() - 1;
	}
	
	public boolean matchesCurrent(int position)
	{
		// Requires current to be at least 1, which means a seek has already advanced it.
		return positions.get((current - 1)) == position;
	}
	
	public void seekForward(int position)
	{
		// Moves forward only, and stops at size - 1. With {0,10,20,30} and current at 0,
		// seekForward(15) stops at current 2, so the index is 1, the entry [10,20).
		while (current < positions.size() - 1
				&& positions.get(current) <= position)
			current++;
	}
	
	public void seekForwardExact(int position)
	{
		// Stops just after stepping onto an equal boundary. With {0,10,20,30},
		// seekForwardExact(10) leaves current at 1, while seekForward(10) would reach 2.
		while (current < positions.size() - 1
				&& positions.get(current) <= position)
		{
			current++;
			if (positions.get(current) == position)
				break;
		}
	}
	
	public void seekFrom(int position)
	{
		// Restarts the scan from 1 rather than 0. Unlike the forward seeks, it can move current
		// all the way to size.
		current = 1;
		while (current < positions.size()
				&& positions.get(current) <= position)
			current++;
	}
	
	public int writeTo(LittleEndianOutput out)
	{
		for (int i = 0; i < positions.size(); i++)
			out.writeInt(positions.get(i));
		// Every boundary is written as a 4-byte int.
		return positions.size() * 4;
	}
}
