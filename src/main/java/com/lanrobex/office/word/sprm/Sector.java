/*
 * Wraps one 512-byte block of a document stream, its block index and its byte offset; load fills
 * it from the reader, and reset clears it for reuse.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.SeekOrigin;

import java.util.Arrays;

public class Sector
{
	
	public byte[] data;
	public int index;
	public int offset;
	public static final int BLOCK_SIZE = 512;
	public int size;
	
	{
		data = new byte[BLOCK_SIZE];
		index = -1;
		offset = -1;
		size = BLOCK_SIZE;
	}
	
	/**
	 * The instance initializer runs first, so this constructor replaces its -1 defaults with zero.
	 */
	protected Sector()
	{
		index = 0;
		offset = 0;
	}
	
	public Sector(int index2)
	{
		index = index2;
		offset = index2 * BLOCK_SIZE;
	}
	
	public int getOffset()
	{
		return offset;
	}
	
	protected void load(DocumentStreamReader reader, int index2)
	{
		offset = index2 * BLOCK_SIZE;
		reader.seek(SeekOrigin.begin, offset);
		// size keeps the count that readInto returned, which can be below 512 for a final short
		// block.
		size = reader.readInto(data);
		index = index2;
	}
	
	public void reset()
	{
		Arrays.fill(data, 0, BLOCK_SIZE, (byte) 0);
		size = BLOCK_SIZE;
	}
	
}
