/*
 * A 512-byte sector that holds FAT sector ids appended as 4-byte entries, with its last four bytes
 * kept for the id of the next such sector. Until writeLastEntry links it onward, that slot holds
 * -2, so the sector ends the chain.
 */
package com.lanrobex.compound;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DifatSector extends Sector {
	protected DifatSector(long offset, RandomAccessFile file, byte[] buffer) {
		super(offset, file, buffer);
	}
	
	
	protected void appendEntry(int value, byte[] buffer) {
		try {
			ByteEncoder.writeInt(buffer, 0, value);
			
			file.seek(offset + used);
			file.write(buffer, 0, 4);
			
			used += 4;
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}		
	}
	
	
	@Override
	protected int getFreeSpace() {
		// Subtracts the trailing link slot, so free space reaches zero after 127 entries (used =
		// 508).
		return SECTOR_SIZE - used - 4;
	}
	
	
	@Override
	protected void writeSector(byte[] buffer) {
		try {
			ByteEncoder.clear(buffer);
			ByteEncoder.writeInt(buffer, 508, -2 /* end of chain */);
			
			file.seek(offset);
			file.write(buffer);
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}
	}
	
	
	protected void writeLastEntry(int value, byte[] buffer) {
		try {
			ByteEncoder.writeInt(buffer, 0, value);
			file.seek(offset + SECTOR_SIZE-4);
			file.write(buffer, 0, 4);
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
