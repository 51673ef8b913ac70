/*
 * Reads a stream from a compound file in 512-byte sectors, keeping one sector cached and
 * optionally decrypting it with RC4. All reads funnel into read(byte[], int, int), which maps the
 * position to a sector and an offset, refills the cache when the sector changes, and copies across
 * sector edges. The fixed-width readers decode little-endian values from a shared scratch buffer.
 * documentSize bounds reads and can be lowered with setLength or restored with refreshLength. Once
 * enableCache has a key, each newly loaded sector is decrypted in place with a key derived from
 * its sector number.
 */
package com.lanrobex.office.word.binaryio;

import java.io.UnsupportedEncodingException;

import org.apache.poi.poifs.filesystem.DocumentInputStream;

import com.lanrobex.office.crypto.EncryptionKey;
import com.lanrobex.office.crypto.Rc4CryptoApi;

public class DocumentStreamReader implements DataStream
{
	/**
	 * Bytes of sector 0 before this offset keep their stored value; the RC4 keystream is advanced
	 * past them instead.
	 */
	private int cacheOffset;

	long position = 0;

	DocumentInputStream stream;

	/**
	 * RC4 decryptor; when null, sectors are used exactly as read.
	 */
	private Rc4CryptoApi cache = null;

	/**
	 * Number of the sector held in sectorBuffer; -1 means none, so the first read always loads.
	 */
	int cachedSector = -1;
	/**
	 * One 512-byte sector, matching the sector size used by read.
	 */
	byte[] sectorBuffer = new byte[4096 / 8];
	/**
	 * Bytes actually read into sectorBuffer; fewer than 512 for the final sector.
	 */
	int bufferLength = 0;
	/**
	 * Read limit; starts equal to streamSize, but setLength can change it.
	 */
	long documentSize = -1;
	long streamSize;
	/**
	 * Shared by all fixed-width reads, so each call overwrites the bytes of the previous one.
	 */
	byte[] scratch = new byte[32];

	/**
	 * Creates a new {@link DocumentStreamReader} based on the given document stream.
	 * 
	 * @param stream
	 *            the document stream.
	 */
	public DocumentStreamReader(DocumentInputStream stream)
	{
		this.stream = stream;
		// Both sizes start at what the underlying stream reports as available.
		this.streamSize = this.documentSize = this.stream.available();
	}

	private void flushCache()
	{
		// Keys are per sector, so the decryptor is rekeyed for cachedSector first. For sector 0
		// with cacheOffset 52, bytes 0 to 51 keep their stored value and only bytes from 52 on are
		// decrypted.
		this.cache.deriveBlockKey(this.cachedSector);
		int offset = 0;
		if (this.cachedSector == 0)
		{
			offset = this.cacheOffset;
			this.cache.skipBytes(offset);
		}
		int length = this.bufferLength - offset;
		if (length > 0)
			this.cache.crypt(this.sectorBuffer, offset, length);
	}
	
	public void close()
	{
		this.stream.close();
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#isAtEnd()
	 */
	@Override
	public boolean isAtEnd()
	{
		// Uses >= rather than == so that a position moved past the limit by seek also counts as
		// the end.
		return position >= documentSize;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readByte()
	 */
	@Override
	public byte readByte()
	{
		int x = read(scratch, 1);
		if (x != 1)
			throw sneakyThrow(new FormatException());

		return scratch[0];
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
		int read = read(scratch, 2);
		if (read != 2)
			throw new FormatException();

		// Little-endian: bytes 41 00 give 0x0041.
		return (char) ((scratch[0] & 0xFF) | ((scratch[1] & 0xFF) << 8));
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readInt()
	 */
	@Override
	public int readInt()
	{
		int result = read(scratch, 4);
		if (result != 4)
			throw sneakyThrow(new FormatException());
		return (scratch[0] & 0xFF)
				| ((scratch[1] & 0xFF) << 8)
				| ((scratch[2] & 0xFF) << 16)
				| ((scratch[3] & 0xFF) << 24);
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readShort()
	 */
	@Override
	public short readShort()
	{
		int result = read(scratch, 2);
		if (result != 2)
			throw sneakyThrow(new FormatException());
		return (short) ((scratch[0] & 0xFF) | ((scratch[1] & 0xFF) << 8));
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#length()
	 */
	@Override
	public long length()
	{
		return documentSize;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readString(int, java.lang.String)
	 */
	@Override
	public String readString(int count, String encoding)
			throws FormatException, UnsupportedEncodingException
	{
		String result = new String(readBytes(count), 0, count, encoding);
		// Two more bytes are skipped after the count bytes, so the next read starts count+2 bytes
		// past where this one began.
		seek(SeekOrigin.current, 2);
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readUnsignedByte()
	 */
	@Override
	public short readUnsignedByte()
	{
		int x = read(scratch, 1);
		if (x != 1)
			throw sneakyThrow(new FormatException());

		return (short) (scratch[0] & 0xFF);
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#readUnsignedShort()
	 */
	@Override
	public int readUnsignedShort()
	{
		int result = read(scratch, 2);
		if (result != 2)
			throw sneakyThrow(new FormatException());

		return (scratch[0] & 0xFF) | ((scratch[1] & 0xFF) << 8);
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.office.word.binaryio.DataStream#position()
	 */
	@Override
	public long position()
	{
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
		// For example, position 1000 is sector 1, offset 488; a 30-byte read copies 24 bytes from
		// sector 1, then 6 from the start of sector 2.
		int sector = (int) this.position / 512;
		int offsetInSector = (int) this.position % 512;
		// Clamped to what is left before documentSize, and to zero when the position is already
		// past it.
		int total = (int) Math.max(0, Math.min(length, this.documentSize - this.position));
		int remaining = total;
		while (remaining > 0)
		{
			if (this.cachedSector != sector)
			{
				try {
					// Repositions by resetting the input and skipping to the sector's first byte,
					// then reads up to 512 bytes.
					this.stream.reset();
					this.stream.skip(sector * 512);

					this.bufferLength = this.stream.read(this.sectorBuffer);
				} catch (java.io.IOException e) {
					throw sneakyThrow(e);
				}

				this.cachedSector = sector;
				// Decryption happens once per load, so a cached sector is never decrypted twice.
				if (this.cache != null)
					flushCache();
			}
			// No bytes at this offset means the stream ended early; the loop stops and fewer than
			// length bytes are returned.
			if (this.bufferLength <= offsetInSector)
				break;

			// The request runs past this sector, so its tail is copied and reading continues at
			// offset 0 of the next sector.
			if (this.bufferLength - offsetInSector < remaining)
			{
				int remainingSectors = this.bufferLength
						- offsetInSector;
				System.arraycopy(this.sectorBuffer, offsetInSector, dst,
						offset, remainingSectors);
				offset += remainingSectors;
				remaining -= remainingSectors;
				++sector;
				offsetInSector = 0;
			}
			else
			{
				System.arraycopy(this.sectorBuffer, offsetInSector, dst,
						offset, remaining);
				remaining = 0;
			}
		}
		int result = total - remaining;
		// Only the bytes actually copied advance the position.
		position += result;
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
		if (origin == SeekOrigin.begin)
			position = offset;
		else if (origin == SeekOrigin.current)
			position += offset;
		else
			position = streamSize + offset;
		if (position < 0 || position > documentSize)
			return position;
		return position;
	}

	/**
	 * Sets the read limit and pulls the position back to it if the position lay beyond.
	 */
	public void setLength(long length)
	{
		this.documentSize = length;
		if (this.position > length)
			this.position = length;
	}

	public void refreshLength()
	{
		this.documentSize = this.streamSize;
	}
	
	void enableCache(EncryptionKey rc4, int offset)
	{
		if (rc4 != null)
		{
			// The offset must fall inside the first 512-byte sector, because flushCache applies it
			// only to sector 0.
			if (offset < 0 || offset >= 512)
				throw new AssertionError();
			this.cacheOffset = offset;
			this.cache = new Rc4CryptoApi(rc4);
		}
		else
			this.cache = null;		
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
