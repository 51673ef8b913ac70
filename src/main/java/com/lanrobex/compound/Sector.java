/*
 * A 512-byte region of the file at a fixed offset, with used counting the bytes written from its
 * start. The constructors differ in what they write: nothing, a full 0xFF fill through the
 * overridable writeSector, or up to 512 bytes of data padded with 0xFF.
 */
package com.lanrobex.compound;

import java.io.IOException;
import java.io.RandomAccessFile;

public class Sector {
	
	public static final int SECTOR_SIZE = 512;
	protected RandomAccessFile file;
	protected long offset;
	protected int used;
	
	protected Sector(long offset, RandomAccessFile file) {
		this.file = file;
		this.offset = offset;
		this.used	= 0;
	}
	
	
	protected Sector(long offset, RandomAccessFile file, byte[] buffer) {
		this.file = file;
		this.offset = offset;
		this.used = 0;
		
		writeSector(buffer);
	}
	
	
	protected Sector(long offset, RandomAccessFile file, byte[] buffer, byte[] data, int dataOffset, int dataLength) {
		try {
			this.file = file;
			this.offset = offset;
			// Data beyond one sector is dropped; 100 bytes gives used = 100, followed by 412 bytes
			// of 0xFF.
			if( dataLength > SECTOR_SIZE ) dataLength = SECTOR_SIZE;
			
			this.used = writeData(data, dataOffset, dataLength);
		
			if( dataLength < SECTOR_SIZE) { 
				/* there is free space left, fill it with 0xFF bytes */			
				ByteEncoder.clear(buffer);				
				this.file.seek(this.offset + this.used);
				this.file.write(buffer, 0, SECTOR_SIZE - dataLength); /* fill left space with 0xFF */
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}
	
	
	/*
	 ************************************************
	 *			 Sector Manipulation Methods        *
	 ************************************************
	 */
	
	protected int getFreeSpace() {
		// Subclasses may reserve more space, as DifatSector does for its link slot.
		return SECTOR_SIZE - used;
	}
	
	
	protected int getUsed() {
		return this.used;
	}
	
	
	/**
	 * Writes the whole buffer, so the buffer's length sets how many bytes are filled.
	 */
	protected void writeSector(byte[] buffer) {
		try {
			ByteEncoder.clear(buffer);
			
			file.seek(offset);
			file.write(buffer);
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}
	}
	
	
	protected void setUsed(int value) {
		this.used = value;
	}
	
	
	/**
	 * Writes at offset + used and clips to the free space, returning how many bytes went in; 600
	 * bytes into an empty sector writes 512.
	 */
	protected int writeData(byte[] data, int offset, int length) {
		
		try {
			int writenLength = 0;
			int freeSpace = getFreeSpace();
			
			if( freeSpace >= length ) { /* enough to contain */
				writenLength = length;
			} else { /* discard exceeded part */
				writenLength = freeSpace;
			}						
			
			file.seek(this.offset + this.used);
			file.write(data, offset, writenLength);
			used += writenLength;			
			
			return writenLength;
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}
	
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
