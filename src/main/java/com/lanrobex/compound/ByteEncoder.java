/*
 * Static helpers that write primitives little-endian into a byte array at a given offset. clear
 * fills a whole buffer with 0xFF so that unused sector bytes are 0xFF when the buffer is written
 * out. The range checks cover only the first byte, so callers must leave room for the full width
 * after offset.
 */
package com.lanrobex.compound;

import java.util.Arrays;

public class ByteEncoder {
	static final boolean DEBUG = false;
	
	
	/*
	 ***************************************************
	 *				Data Encoding Logic				   *
	 ***************************************************
	 */
	
	protected static void clear(byte[] buffer) {
		Arrays.fill(buffer, (byte)0xFF);
	}
	
	
	/*
	 ***************************************************
	 *			 Raw Data Output Logic				   *
	 ***************************************************
	 */
	
	public static void writeChar(byte[] buffer, int offset, char data) {
		if( buffer == null ) throw new AssertionError();
		if( offset < 0 ) throw new AssertionError();
		if( offset >= buffer.length ) throw new AssertionError();
		
		buffer[offset] = (byte) (data & 0xFF);
		buffer[offset+1] = (byte) ((data>>8) & 0xFF);
	}
	
	
	/**
	 * Stores data as 16.16 fixed point. The truncated integer part goes in bytes 2–3 and the
	 * fraction times 65536 in bytes 0–1. For 1.5 that gives 1 and 32768, which the short cast
	 * turns into -32768, stored as bytes 0x00 0x80.
	 */
	public static void writeFloat(byte[] buffer, int offset, float data) {
		if( buffer == null ) throw new AssertionError();
		if( offset < 0 ) throw new AssertionError();
		if( offset >= buffer.length ) throw new AssertionError();
		
		short decimal = (short) data;
		buffer[offset+2] = (byte) (decimal & 0xFF); 
		buffer[offset+3] = (byte) ((decimal>>8) & 0xFF);
		
		decimal = (short) ((data - decimal) * 65536.0f);
		buffer[offset] = (byte) (decimal & 0xFF);
		buffer[offset+1] = (byte) ((decimal>>8) & 0xFF);	
	}
	
	
	/**
	 * Shifts tmp right a byte at a time so each byte comes from the low eight bits; 0x12345678 is
	 * stored as 78 56 34 12.
	 */
	public static void writeInt(byte[] buffer, int offset, int data) {
		if( buffer == null ) throw new AssertionError();
		if( offset < 0 ) throw new AssertionError();
		if( offset >= buffer.length ) throw new AssertionError();
		
		int tmp = data;
		buffer[offset] = (byte) (tmp & 0xFF);
		tmp >>= 8;
		buffer[offset+1] = (byte) (tmp & 0xFF); 
		tmp >>= 8;
		buffer[offset+2] = (byte) (tmp & 0xFF);
		tmp >>= 8;
		buffer[offset+3] = (byte) (tmp & 0xFF);
	}
	
	
	public static void writeShort(byte[] buffer, int offset, short data) {
		if( buffer == null ) throw new AssertionError();
		if( offset < 0 ) throw new AssertionError();
		if( offset >= buffer.length ) throw new AssertionError();
		
		buffer[offset] = (byte) (data & 0xFF);
		buffer[offset+1] = (byte) ((data>>8) & 0xFF);
	}
	
}
