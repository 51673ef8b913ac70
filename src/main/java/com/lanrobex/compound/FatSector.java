/*
 * One FAT sector covering the 128 consecutive sector ids that start at firstIndex; the entry for
 * id i sits at byte (i - firstIndex)*4. Entries are appended in id order during allocation, and
 * earlier entries are patched in place to link chains.
 */
package com.lanrobex.compound;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FatSector extends Sector {
	public static final int ENTRIES_PER_SECTOR = 128;
	protected long firstIndex = -1;
	protected long endIndex = -1;
	
	
	protected FatSector(long index, long offset, RandomAccessFile file, byte[] buffer) {
		super(offset, file, buffer);
		this.firstIndex = index;
		this.endIndex = this.firstIndex + ENTRIES_PER_SECTOR;
	}
	
	
	protected void appendValue(int value, byte[] buffer) {
		try {
			ByteEncoder.writeInt(buffer, 0, value);
			
			file.seek(offset + used);
			file.write(buffer, 0, 4);
			
			used += 4;
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}
	}
	
	
	protected void setValue(int index, int value, byte[] buffer) {
		try {
			// Ids outside [firstIndex, endIndex) are ignored. With firstIndex 128, id 130 is
			// written at byte 8.
			if( index >= firstIndex && index < endIndex ) {
				ByteEncoder.writeInt(buffer, 0, value);
				long relative = index - firstIndex;
				long reloffset = relative * 4;
				
				file.seek(offset + reloffset);
				file.write(buffer, 0, 4);			
						
			}
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}
	}	
	
	
	protected int getValue(int index, byte[] buffer) throws IOException {
		// Ids outside the range read as end of chain (-2) without touching the file.
		long value = -2; // end of chain
		
		if( index >= firstIndex && index < endIndex ) {
			long relative = index - firstIndex;
			long reloffset = relative * 4;
			
			file.seek(reloffset + offset);
			file.read(buffer, 0, 4);
			
			// Assembles the value little-endian; the final int cast keeps negative markers such as
			// -2 intact.
			value = ((buffer[3]&0xFF)<<8 | (buffer[2]&0xFF))<<8 | (buffer[1]&0xFF);
			value <<= 8;
			value |= (buffer[0] & 0xFF);			
		} 
		
		return (int) value;
	}	
	
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
