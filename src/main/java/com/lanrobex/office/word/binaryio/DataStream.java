/*
 * Declares a random-access binary stream. It reads raw bytes, chars, strings and signed or
 * unsigned integers, writes bytes and shorts, and seeks relative to a SeekOrigin. It also reports
 * position, length and end of data. The methods that parse chars, strings or byte arrays declare
 * FormatException for malformed data.
 */
package com.lanrobex.office.word.binaryio;

import java.io.UnsupportedEncodingException;

public interface DataStream {
	int read(byte[] buffer, int length);
	
	int read(byte[] buffer, int offset, int length);

	long seek(SeekOrigin origin, long l);

	String readString(int length, String encoding) throws FormatException, UnsupportedEncodingException;

	void writeByte(byte byteValue);

	void writeShort(short sValue);

	void writeBytes(byte[] data);

	void readChars(char[] buffer) throws FormatException;

	boolean isAtEnd();

	byte[] readBytes(int length) throws FormatException;

	byte readByte();

	int readInto(byte[] buffer);

	void skipBytes(int count);

	void writeUnsignedShort(short val);

	char readChar() throws FormatException;

	String readStringN(int length) throws FormatException;

	int readInt();

	public short readShort();

	public long length();

	public short readUnsignedByte();

	int readUnsignedShort();

	long position();
}
