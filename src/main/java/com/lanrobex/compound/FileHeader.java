package com.lanrobex.compound;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The 512-byte compound file header (version 3, 512-byte sectors, 64-byte mini sectors). Every
 * change is written through to offset 0 of the file.
 */
public class FileHeader {
	/**
	 * A version 3 header holds at most 109 FAT sector numbers, at offsets 76 to 511: 76 + 109 * 4
	 * = 512.
	 */
	private static final int HEADER_FAT_SLOTS = 109;
	protected RandomAccessFile file;
	private byte[] data = new byte[Sector.SECTOR_SIZE];
	private int fatCount;
	/**
	 * -2 marks the end of a chain, so these fields hold a valid value before any directory, mini
	 * FAT or DIFAT sector exists.
	 */
	private int firstDirSector = -2;
	private int firstMiniFatSector = -2;
	private int miniFatCount;
	private int firstDifatSector = -2;
	private int difatCount;
	
	
	protected FileHeader(RandomAccessFile file) {
		this.file = file;
		ByteEncoder.clear(data);	// empty DIFAT slots read as -1 (free)
		write();
	}
	
	
	protected void addDifatSector(int sector) {
		// Only the first DIFAT sector is recorded as the chain's head; later ones only raise the
		// count.
		if( difatCount == 0 ) firstDifatSector = sector;
		difatCount++;
		write();
	}
	
	
	protected void addFatSector(int sector) {
		// Only the first 109 FAT sectors are listed here; the rest go into DIFAT sectors.
		if( canAddFatSector() )
			ByteEncoder.writeInt(data, 76 + fatCount * 4, sector);
		// Counted even when no header slot is left, because offset 44 holds the total number of
		// FAT sectors.
		fatCount++;
		write();
	}
	
	
	protected void addMiniFatSector(int sector) {
		if( miniFatCount == 0 ) firstMiniFatSector = sector;
		miniFatCount++;
		write();
	}
	
	
	protected boolean canAddFatSector() {
		return fatCount < HEADER_FAT_SLOTS;
	}
	
	
	protected void setFirstDirSector(int sector) {
		firstDirSector = sector;
		write();
	}
	
	
	private void write() {
		ByteEncoder.writeInt(data, 0, 0xE011CFD0);
		ByteEncoder.writeInt(data, 4, 0xE11AB1A1);
		for( int i = 8; i < 24; i++ ) data[i] = 0;				// CLSID
		ByteEncoder.writeShort(data, 24, (short)0x3E);			// minor version
		ByteEncoder.writeShort(data, 26, (short)3);			// major version
		ByteEncoder.writeShort(data, 28, (short)0xFFFE);		// byte order
		ByteEncoder.writeShort(data, 30, (short)9);			// sector shift
		ByteEncoder.writeShort(data, 32, (short)6);			// mini sector shift
		for( int i = 34; i < 44; i++ ) data[i] = 0;			// reserved, directory sector count
		ByteEncoder.writeInt(data, 44, fatCount);
		ByteEncoder.writeInt(data, 48, firstDirSector);
		ByteEncoder.writeInt(data, 52, 0);						// transaction signature
		ByteEncoder.writeInt(data, 56, EntryOutputStream.MINI_STREAM_CUTOFF);
		ByteEncoder.writeInt(data, 60, firstMiniFatSector);
		ByteEncoder.writeInt(data, 64, miniFatCount);
		ByteEncoder.writeInt(data, 68, firstDifatSector);
		ByteEncoder.writeInt(data, 72, difatCount);
		try {
			// The caller's file position is restored, so rewriting the header between sector
			// writes does not move them.
			long oldOffset = file.getFilePointer();
			file.seek(0);
			file.write(data);
			file.seek(oldOffset);
		} catch( IOException e ) {
			// The IOException escapes unchecked, so the callers need not declare it.
			throw sneakyThrow(e);
		}
	}
	
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
