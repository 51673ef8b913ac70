package com.lanrobex.office.word.binaryio;

import java.io.UnsupportedEncodingException;

/**
 * Implementation of {@link DataStream} reading from a pre-filled byte array.
 */
public class ByteArrayStream implements DataStream
{
	/**
	 * data is the whole backing array; reads run over data[start..limit), with position always an
	 * index into data, not into the slice.
	 */
	byte[] data;
	int position;
	int limit;
	int start;
	
	public ByteArrayStream()
	{
		
	}

	/**
	 * Creates a new {@link ByteArrayStream} based on the given byte array.
	 * 
	 * @param data
	 *            the byte array.
	 */
	public ByteArrayStream(byte[] data)
	{
		this(data, 0, data.length);
	}

	/**
	 * Creates a new {@link ByteArrayStream} based on the slice of the
	 * given byte array.
	 * 
	 * @param data
	 *            the byte array.
	 * @param offset
	 *            the offset into the byte array to actually start reading from.
	 * @param count
	 *            the number of bytes that will form the actual byte array.
	 */
	public ByteArrayStream(byte[] data, int offset, int count)
	{
		// Rejects a slice that runs past the array end, e.g. length 10 with offset 8 and count 4;
		// negative values are not checked here.
		if (data.length < offset + count)
			throw new AssertionError();
		this.start = offset;
		this.data = data;
		this.limit = offset + count;
		this.position = offset;
	}

	public int remaining()
	{
		return limit - position;
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#isAtEnd()
	 */
	@Override
	public boolean isAtEnd()
	{
		return position == limit;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readByte()
	 */
	@Override
	public byte readByte()
	{
		// Throws a checked FormatException without declaring it, so callers of this method see no
		// throws clause.
		if (position == limit)
			throw sneakyThrow(new FormatException());

		byte result = data[position];
		++position;
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readBytes(int)
	 */
	@Override
	public byte[] readBytes(int n) throws FormatException
	{
		byte[] result = new byte[n];

		int read = readInto(result);

		if (read != n)
			throw new FormatException();

		return result;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readChar()
	 */
	@Override
	public char readChar() throws FormatException
	{
		if (position + 2 > limit)
			throw new FormatException();


		// Little-endian: bytes 0x41 0x00 give the char 'A' (0x0041).
		char result = (char) ((data[position] & 0xFF) | ((data[position + 1] & 0xFF) << 8));
		position += 2;
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readInt()
	 */
	@Override
	public int readInt()
	{
		// Reads a 4-byte little-endian int and advances by 4; e.g. 01 00 00 00 gives 1.
		if (position + 4 > limit)
			throw sneakyThrow(new FormatException());

		int result = (data[position] & 0xFF)
				| ((data[position + 1] & 0xFF) << 8)
				| ((data[position + 2] & 0xFF) << 16)
				| ((data[position + 3] & 0xFF) << 24);
		position += 4;
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readShort()
	 */
	@Override
	public short readShort()
	{
		if (position + 2 > limit)
			throw sneakyThrow(new FormatException());
		short result = (short) ((data[position] & 0xFF) | ((data[position + 1] & 0xFF) << 8));
		position += 2;
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#length()
	 */
	@Override
	public long length()
	{
		// Returns the slice length, not a value read from the stream.
		return (limit - start);
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readString(int, java.lang.String)
	 */
	@Override
	public String readString(int count, String encoding)
			throws FormatException, UnsupportedEncodingException
	{
		String result = new String(readBytes(count), 0, count, encoding);
		// Skips two bytes after the string bytes, so each call consumes count + 2 bytes.
		seek(SeekOrigin.current, 2);
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readUnsignedByte()
	 */
	@Override
	public short readUnsignedByte()
	{
		if (position == limit)
			throw sneakyThrow(new FormatException());
		// Reads a single byte, zero-extended to 0..255.
		short result = (short) (data[position] & 0xFF);
		++position;
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readUnsignedShort()
	 */
	@Override
	public int readUnsignedShort()
	{
		// Reads two bytes as a little-endian value in 0..65535, so 0xFF 0xFF gives 65535 rather
		// than -1.
		if (position + 2 > limit)
			throw sneakyThrow(new FormatException());
		int result = (data[position] & 0xFF) | ((data[position + 1] & 0xFF) << 8);
		position += 2;
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#position()
	 */
	@Override
	public long position()
	{
		// Returns the current index into data, which includes the slice start offset.
		return position;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#writeByte(byte)
	 */
	@Override
	public void writeByte(byte b)
	{
		
	}


	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#writeBytes(byte[])
	 */
	@Override
	public void writeBytes(byte[] bytes)
	{
		
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#skipBytes(int)
	 */
	@Override
	public void skipBytes(int n)
	{
		
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#writeShort(short)
	 */
	@Override
	public void writeShort(short s)
	{
		
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#writeUnsignedShort(short)
	 */
	@Override
	public void writeUnsignedShort(short s)
	{
		
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readInto(byte[])
	 */
	@Override
	public int readInto(byte[] dst)
	{	
		return read(dst, 0, dst.length);
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#read(byte[], int)
	 */
	@Override
	public int read(byte[] dst, int length)
	{	
		return read(dst, 0, length);
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] dst, int offset, int length)
	{
		if (offset + length > dst.length)
			throw new AssertionError();
		if (offset < 0 || length < 0)
			throw new AssertionError();
		// A short read returns fewer bytes than asked for, with no error; readBytes turns that
		// into a FormatException.
		int result = Math.min(length, remaining());
		System.arraycopy(data, this.position, dst, offset, result);
		this.position += result;
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readChars(char[])
	 */
	@Override
	public void readChars(char[] buffer) throws FormatException
	{		
		for (int i = 0; i < buffer.length; ++i)
			buffer[i] = readChar();		
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readStringN(int)
	 */
	@Override
	public String readStringN(int len) throws FormatException
	{
		char[] chars = new char[len];
		for (int i = 0; i < len; ++i)
			chars[i] = readChar();
		return new String(chars);
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#seek(com.lanrobex.office.word.binaryio.SeekOrigin, long)
	 */
	@Override
	public long seek(SeekOrigin origin, long offset)
	{
		// The begin offset is taken as an absolute index into data, not relative to start; the end
		// offset counts from limit.
		if (origin == SeekOrigin.begin)
			position = (int) offset;
		else if (origin == SeekOrigin.current)
			position = (int) (position + offset);
		else
			position = limit + (int) offset;
		// Going past either bound fails here, so the clamping below only takes effect when
		// AssertionError is caught.
		if (position < 0 || position > limit)
			throw new AssertionError();
		if (position < 0)
			position = 0;
		if (position > limit)
			position = limit;
		return position;
	}

	/**
	 * Reuse the {@link ByteArrayStream} with a new buffer.
	 * 
	 * @param data
	 *            the byte array.
	 * @param offset
	 *            the offset into the byte array to actually start reading from.
	 * @param count
	 *            the number of bytes that will form the actual byte array.
	 */
	public void setBuffer(byte[] data, int offset, int count)
	{
		if (data.length < offset + count)
			throw new AssertionError();
		// Same rules as the slice constructor; position resets to the new offset.
		this.start = offset;
		this.data = data;
		this.limit = offset + count;
		this.position = offset;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
