/*
 * One 128-byte directory record, held both as fields and on disk at a fixed file offset. The
 * constructor serializes the record and writes it at once, and each setter then patches only its
 * own 4-byte field in the file. Every disk access saves and restores the file pointer, so callers
 * that interleave other writes keep their position. The shared buffer serves only as scratch and
 * is overwritten by each call.
 */
package com.lanrobex.compound;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.InvalidParameterException;

public class DirectoryEntry2 {
	/**
	 * A 512-byte sector holds four entries.
	 */
	protected static final int ENTRY_SIZE = 128;
	protected static final byte TYPE_EMPTY = 0;
	protected static final byte TYPE_STORAGE_DIR = 1;
	protected static final byte TYPE_STREAM = 2;
	protected static final byte TYPE_LOCKBYTES = 3;
	protected static final byte TYPE_PROPERTY = 4;
	protected static final byte TYPE_ROOT = 5;
	protected static final byte TYPE_UNKNOWN = 0;
	protected static final byte TYPE_STORAGE = 1;
	protected long offset;
	protected RandomAccessFile file;
	protected String name;
	/**
	 * -1 means no sibling or child; otherwise these are indices into the owning tree's entry list.
	 */
	protected int leftSibling;
	protected int rightSibling;
	protected int childId;
	protected int startSector;
	protected byte objectType;
	protected byte[] buffer;
	
	
	protected DirectoryEntry2(long offset, RandomAccessFile file, String name, int startSector, byte type, byte[] buffer) {
		// Rejects null names and names over 32 chars, since the name field is 64 bytes of UTF-16
		// units.
		if( name == null || name.length() > 32 )
			throw new InvalidParameterException();
		
		this.offset = offset;
		this.file = file;
		this.name = name;
		this.startSector = startSector;
		this.objectType = type;
		
		leftSibling = -1;
		rightSibling = -1;
		childId = -1;		
		this.buffer = buffer;
		write();
	}
	
	
	/**
	 * Orders by length first and compares text only for equal lengths, so "z" sorts before "aa".
	 * The sibling searches in DirectoryTree depend on this order.
	 */
	protected int compareName(DirectoryEntry2 entry) {
		int result = 0;
		
		if( name.length() > entry.name.length() )
			result = 1;
		else if( name.length() < entry.name.length() )
			result = -1;
		else // name.length == entry.name.length
			result = name.compareTo(entry.name);
		
		return result;
	}
	
	
	/**
	 * Same ordering as above, against a plain string.
	 */
	protected int compareName(String name) {
		int result = 0;
		
		if( this.name.length() > name.length() )
			result = 1;
		else if( this.name.length() < name.length() )
			result = -1;
		else // this.name.length == name.length
			result = this.name.compareTo(name);
		
		return result;
	}
	
	
	protected int getEntrySize() {
		return ENTRY_SIZE;
	}
	
	
	/**
	 * Layout: the name at 0–63, padded with zero chars; its byte length including a terminator at
	 * 64; the type at 66; the value 1 at 67; left, right and child ids at 68, 72 and 76; bytes
	 * 80–127 zeroed, with -2 as the start sector at 116. "Root Entry" (10 chars) gives a length
	 * field of 22.
	 */
	protected void serialize(byte[] buffer) {
		int length = name.length();
		
		int offset = 0;		
		for( int i = 0; i < length; i++, offset+=2 ) {
			ByteEncoder.writeChar(buffer, offset, name.charAt(i));
		}
		
		for( int i = length; i < 32; i++, offset+=2 )
			ByteEncoder.writeShort(buffer, offset, (short)0);
		
		ByteEncoder.writeShort(buffer, 64, (short)((length+1)*2));	
		buffer[66] = objectType;
		buffer[67] = DirectoryEntry2.TYPE_STORAGE;
		
		ByteEncoder.writeInt(buffer, 68, leftSibling);
		ByteEncoder.writeInt(buffer, 72, rightSibling);
		ByteEncoder.writeInt(buffer, 76, childId);
		
		for( int i = 80; i < 128; i++ ) buffer[i] = 0; 
		ByteEncoder.writeInt(buffer, 116, -2 /* end of chain */);
	}
	
	
	/**
	 * Reads the start sector from disk rather than from a field, so it reflects what
	 * setStartSector last wrote.
	 */
	protected int readStartSector() throws IOException {
		long oldOffset = file.getFilePointer();
		file.seek(offset + 116);
		file.read(buffer, 0, 4);
		int start = (((buffer[3] & 0xFF) << 8 | buffer[2] & 0xFF) << 8 | buffer[1] & 0xFF) << 8 | buffer[0] & 0xFF;
		file.seek(oldOffset);
		return start;
	}
	
	
	protected void write() {
		try {
			long oldOffset = file.getFilePointer();
			file.seek(offset);
			serialize(buffer);
			file.write(buffer, 0, ENTRY_SIZE);
			file.seek(oldOffset);
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}		
	}
	
	
	/*
	 ***********************************************
	 *				  Utility Methods			   *
	 ***********************************************
	 */
	
	protected void setChildId(int child) {
		try {
			long oldOffset = file.getFilePointer();
			file.seek(offset + 76);
			ByteEncoder.writeInt(buffer, 0, child);
			file.write(buffer, 0, 4);
			file.seek(oldOffset);
			childId = child;
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}
	}
	
	
	protected void setLeftSibling(int left) {
		try {
			long oldOffset = file.getFilePointer();
			file.seek(offset + 68);
			ByteEncoder.writeInt(buffer, 0, left);
			file.write(buffer, 0, 4);
			file.seek(oldOffset);
			leftSibling = left;
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}
	}
	
	
	protected void setRightSibling(int right) {
		try {
			long oldOffset = file.getFilePointer();
			file.seek(offset + 72);
			ByteEncoder.writeInt(buffer, 0, right);
			file.write(buffer, 0, 4);
			file.seek(oldOffset);
			rightSibling = right;
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}
	}
	
	
	/**
	 * Patches only the file; the startSector field keeps the value given to the constructor.
	 */
	protected void setStartSector(int start) {
		try {
			long oldOffset = file.getFilePointer();
			file.seek(offset + 116);
			ByteEncoder.writeInt(buffer, 0, start);
			file.write(buffer, 0, 4);
			file.seek(oldOffset);
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}
	}
	
	
	/**
	 * Writes the stream size at offset 120; no field holds it.
	 */
	protected void setSize(int size) {
		try {
			long oldOffset = file.getFilePointer();
			file.seek(offset + 120);
			ByteEncoder.writeInt(buffer, 0, size);
			file.write(buffer, 0, 4);
			file.seek(oldOffset);
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}
	}
	
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
