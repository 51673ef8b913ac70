/*
 * Hands out sector ids in sequence and records each one in the FAT. It adds FAT sectors as the
 * table fills, and also DIFAT sectors once the header has no more room. sectorCount is the next
 * free id, and FAT sector k covers ids 128k to 128k+127, which getNextSector and chain linking
 * rely on. allocateRootFatSector must run before allocateChain, which reads the last FAT sector.
 */
package com.lanrobex.compound;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class FatTable {
	private ArrayList fatSectors;
	private DifatSector difatSector; // DIFAT sector currently being filled
	private int sectorCount;	
	protected RandomAccessFile file;
	private byte[] buffer;
	

	protected FatTable(RandomAccessFile file, byte[] buffer) {
		this.fatSectors = new ArrayList();
		this.difatSector = null;
		this.sectorCount = 0;
		this.file = file;
		this.buffer = buffer;
	}

	
	/**
	 * Runs when the last FAT sector is full. The data sector being allocated takes the first entry
	 * (value prev), and the new FAT sector, written at offset, takes the next id, marked -3.
	 */
	private int allocateFatSector(long offset, FileHeader header, int prev) {
		int grown = 0;
		FatSector sector = new FatSector(this.sectorCount, offset, this.file, buffer);
		fatSectors.add(sector);
		sector.appendValue(prev, buffer);
		sectorCount++;		
		int allocated = sectorCount;						// allocate FAT sector
		sector.appendValue(-3 /* FAT sector */, buffer);
		sectorCount++;
		grown += FatSector.SECTOR_SIZE;
		offset += FatSector.SECTOR_SIZE;
		
		if( header.canAddFatSector() ) {
			header.addFatSector(allocated);
		} else {
			header.addFatSector(allocated);					// add new fat sector into header
			
			// Difat Management
			if( difatSector != null && difatSector.getFreeSpace() <= 0 ) {
				// The new DIFAT sector will get id sectorCount, so the full DIFAT sector is linked
				// to it before being dropped.
				difatSector.writeLastEntry(sectorCount, buffer);		// set sector point to new DIFAT				
				difatSector = null;
			}								
			
			if( difatSector == null ) {
				difatSector = new DifatSector(offset, file, buffer);
				grown += FatSector.SECTOR_SIZE;
				header.addDifatSector(sectorCount);				
				// The DIFAT sector's own -4 entry also goes into the new FAT sector.
				sector.appendValue(-4 /* DIFAT sector */, buffer);
				sectorCount = sectorCount + 1;
			}			
			
			difatSector.appendEntry(allocated, buffer);				// link the new FAT sector from the DIFAT
		}		
		
		return grown;
	}
	
	
	protected int allocateChain(int offset, FileHeader header, int prev, int next) {
		int grownLen = 0;
		
		int size = fatSectors.size();
		FatSector fatSector = (FatSector) fatSectors.get(size-1);		
		
		int allocated = sectorCount;
		/* the sector contain enough space */
		if( fatSector.endIndex > sectorCount ) {
			fatSector.appendValue(next, buffer);
			sectorCount++;
		} else {
			/* allocate a new fatSector */
			grownLen += allocateFatSector(offset, header, next);
			
			size = fatSectors.size();
			fatSector = (FatSector) fatSectors.get(size-1);
		}
		
		if( prev != -1 ) {
			// prev 130 is found in FAT sector 1 and patched to point at the new id.
			int sectorIndex = prev / FatSector.ENTRIES_PER_SECTOR;
			fatSector = (FatSector) fatSectors.get(sectorIndex);
			fatSector.setValue(prev, allocated, buffer);
		}
		
		return grownLen;
	}
	
	
	protected int getNextSector(int sectorId) throws IOException {
		int sectIndex = sectorId / FatSector.ENTRIES_PER_SECTOR;
		FatSector fatSector = (FatSector) fatSectors.get(sectIndex);
		int nextId = fatSector.getValue(sectorId, buffer);		
		return nextId;
	}
	
	
	protected int getSectorCount() {
		return this.sectorCount;
	}	
	
	
	protected int allocateRootFatSector(FileHeader header, int offset) {
		FatSector sector = new FatSector(sectorCount, offset, file, buffer);
		fatSectors.add(sector);
		header.addFatSector(sectorCount);
		
		sector.appendValue(-3 /* FAT sector */, buffer);
		sectorCount++;
		return FatSector.SECTOR_SIZE;
	}
	
}
