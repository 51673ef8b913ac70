/*
 * Encodes primitives and strings little-endian into a scratch array and passes the bytes to an
 * EntryOutputStream. It tracks its own position, plus length as the highest position written.
 * Strings are written as 16-bit code units in three framings that differ in prefix and terminator.
 * seek can move back within the stream but clamps any target at or past the end to the end.
 */
package com.lanrobex.compound;

import com.lanrobex.office.word.binaryio.SeekOrigin;

/* Little-endian writer over a seekable entry stream.
 */
public class LittleEndianOutput {
	static final boolean DEBUG = false;
	byte[] scratch;
	EntryOutputStream stream;
	long position;
	long length;

	
	public LittleEndianOutput(EntryOutputStream stream) {
		this.scratch = new byte[32]; // scratch buffer for encoding primitive values
		this.stream = stream;
		this.position = 0;
		this.length = 0;
	}
	
	
	public void close() {
		stream.close();
	}
	
	
	public long getLength() {
		return length;
	}
	
	
	public long getPosition() {
		return position;
	}
	
	
	/*
	 ********************************************
	 *       Raw Type Writing Functions         *
	 ********************************************
	 */
	
	public void writeByte(byte data) {
		scratch[0] = (byte) (data & 0xFF);
		writeRaw(scratch, 0, 1);
	}
	
	
	public void writeChar(char data) {
		scratch[0] = (byte) (data & 0xFF);
		scratch[1] = (byte) (( data & 0xFF00 ) >> 8);		
		writeRaw(scratch, 0, 2);
	}
	

	public void writeInt(int data) {
		scratch[0] = (byte) (data & 0xFF);
		scratch[1] = (byte) ((data & 0xFF00) >> 8);
		scratch[2] = (byte) ((data & 0xFF0000) >> 16);
		scratch[3] = (byte) ((data & 0xFF000000) >> 24);
		writeRaw(scratch, 0, 4);
	}
	
	
	public void writeShort(short data) {
		scratch[0] = (byte) (data & 0xFF);
		scratch[1] = (byte) ((data & 0xFF00) >> 8);
		writeRaw(scratch, 0, 2);
	}
	
	
	/**
	 * Writes an unsigned 16-bit count, then the chars, with no terminator. The return value is the
	 * bytes written, 2 + 2n, so "abc" gives 8.
	 */
	public int writeString(String data) {
		int length = data.length();
		writeUnsignedShort(length);
		
		for( short i = 0; i < length; i++ ) {
			writeShort((short) data.charAt(i));  /* Raw type data just write to output stream */
		}
		
		return (length + 1) * 2;
	}
	
	
	/**
	 * Writes a 16-bit count, the chars, then a zero char, so "abc" takes 10 bytes.
	 */
	public void writeLengthPrefixed(String data, String name) {
		short length = (short)data.length();
		
		writeShort(length);
		
		for( int i = 0; i < length; i++ ) {
			writeShort((short) data.charAt(i));
		}
		
		writeShort((short)0);
	}
	
	
	public void writeSingleByte(short singleByte) {
		scratch[0] = (byte) (singleByte & 0xFF);
		writeRaw(scratch, 0, 1);
	}
	
	
	/**
	 * Writes only the low 32 bits of val as four bytes, the same layout writeInt uses.
	 */
	public void writeLong(long val) {
		scratch[0] = (byte) (val & 0xFF);
		scratch[1] = (byte) ((val & 0xFF00) >> 8);
		scratch[2] = (byte) ((val & 0xFF0000) >> 16);
		scratch[3] = (byte) ((val & 0xFF000000) >> 24);
		writeRaw(scratch, 0, 4);
	}
	
	
	public void writeUnsignedShort(int val) {
		scratch[0] = (byte) (val & 0xFF);
		scratch[1] = (byte) ((val & 0xFF00) >> 8);
		writeRaw(scratch, 0, 2);
	}
	
	
	/**
	 * Writes the chars followed by a zero char, with no length prefix.
	 */
	public void writeZeroTerminated(String data, String name) {
		short length = (short)data.length();
		
		for( int i = 0; i < length; i++ ) {
			writeShort((short) data.charAt(i));
		}
		
		writeShort((short)0);
	}	
	
	
	/*
	 ************************************************
	 *      Navigation & Control functions          *
	 ************************************************
	 */
	
	public void seek(SeekOrigin seekFlag, int offset) {
		// Resolves the target from the start, from the end, or from the current position for any
		// other origin.
		long position;
		
		if( seekFlag == SeekOrigin.begin )
			position = offset;
		else if( seekFlag == SeekOrigin.end )
			position = length + offset;
		else
			position = this.position + offset;
		
		// With length 100 and position 95, seeking 10 from the current position commits the stream
		// and lands at 100, not 105. Negative targets throw AssertionError.
		if( position >= length ) {  // at or past the end: commit and move to the end
			stream.commit();
			this.position = length;
		} else {
			if( position < 0 ) throw new AssertionError();
			
			stream.seek((int)position);
			this.position = position;
		}
	}
	
	
	
	/*
	 *************************************
	 *			Writing Functions		 *
	 *************************************
	 */
	
	public void writeBytes(byte[] data) {
		writeRaw(data, 0, data.length);		
	}
	
	
	public void writeBytes(byte[] data, int offset, int length) {
		writeRaw(data, offset, length);
	}
	
	
	/*
	 ********************************************
	 * 			Writing Functions Set		    *
	 ********************************************
	 */	
	protected void writeRaw(byte[] data, int offset, int length) {
		// Position and length advance only after the stream write returns, so a write that throws
		// leaves them unchanged.
		if( data.length < offset + length ) throw new AssertionError();
		stream.write(data, offset, length);
		
		this.position += length;
		this.length = Math.max(this.position, this.length);
	}
}
