/*
 * Packs up to twenty int entries into one 512-byte sector, then filler bytes and a fixed trailer;
 * callers add entries before calling encodeSector.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.util.ByteUtils;

public class IndexSector extends Sector
{
	
	int count;
	int[] entries;
	
	{
		entries = new int[20];
	}
	
	public void addEntry(int number)
	{
		if (count >= 20)
			throw new AssertionError();
		entries[count] = number;
		count++;
	}

	public void encodeSector()
	{
		if (count < 2)
			throw new AssertionError();
		for (int i = 0; i < count; i++)
		{
			ByteUtils.putInt(data, i * 4, entries[i]);
		}
		for (int i = 0; i < count - 1; i++)
			data[count * 4 + i] = -3;
		data[0x1ff] = (byte) (count - 1);
		data[0x1fe] = 1;
		data[0x1fd] = 1;
		data[0x1fc] = 0;
		data[0x1fb] = 4;
		data[0x1fa] = 4;
	}
	
}
