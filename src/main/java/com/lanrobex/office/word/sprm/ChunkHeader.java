/*
 * Holds three ints, set by the constructor and two setters, and writes them in that order as a
 * fixed twelve-byte record.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;

public class ChunkHeader
{
	int kind;
	
	int offset;
	
	int length;
	
	public ChunkHeader(int flags)
	{
		kind = flags;
	}
	
	public void setOffset(int offset)
	{
		this.offset = offset;
	}
	
	public void setLength(int length)
	{
		this.length = length;
	}
	
	public int write(LittleEndianOutput out)
	{
		out.writeInt(kind);
		out.writeInt(offset);
		out.writeInt(length);
		// Three four-byte ints make twelve bytes.
		return 12;
	}
	
}
