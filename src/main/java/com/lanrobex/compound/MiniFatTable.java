/*
 * Keeps the mini FAT as FatSector objects whose entries link mini-sector ids. Each of these
 * sectors is stored in a regular sector that is chained through the FatTable after the previous
 * one. createMiniFat must run before allocateMiniChain, which reads the last mini FAT sector;
 * isEmpty reports whether it has run.
 */
package com.lanrobex.compound;

import java.io.RandomAccessFile;
import java.util.ArrayList;

public class MiniFatTable {
	private ArrayList miniSectors;
	private int sectorCount;
	/**
	 * Regular sector id of the latest mini FAT sector; -1 while none exists.
	 */
	private int lastSector;
	
	protected RandomAccessFile file;
	private byte[] buffer;
	
	
	protected MiniFatTable(RandomAccessFile file, byte[] buffer) {
		this.miniSectors = new ArrayList();
		this.sectorCount = 0;
		this.lastSector = -1;
		this.file = file;
		this.buffer = buffer;
	}
	
	
	/**
	 * Starts a new mini FAT sector at offset once the last one is full. Its first entry (prev)
	 * belongs to the mini sector being allocated, and its regular sector is chained after
	 * lastSector.
	 */
	private int allocateMiniSector(long offset, FatTable fatTable, FileHeader header, int prev) {
		int grown = 0;
		
		FatSector sector = new FatSector(this.sectorCount, offset, this.file, buffer);
		miniSectors.add(sector);
		sector.appendValue(prev, buffer);
		sectorCount++;
		
		int currentSize = fatTable.getSectorCount();		
		grown += fatTable.allocateChain((int)(offset + FatSector.SECTOR_SIZE), header, lastSector, -2 /* end of chain */) + FatSector.SECTOR_SIZE;
		
		lastSector = currentSize;
		header.addMiniFatSector(lastSector);
		
		return grown;
	}
	
	
	protected int allocateMiniChain(int offset, FatTable fatTable, FileHeader header, int prev) {
		int grown = 0;
		
		int size = miniSectors.size();
		FatSector fatSector = (FatSector) miniSectors.get(size-1);
		
		int allocated = sectorCount;
		
		if( fatSector.endIndex > sectorCount ) {
			// A new mini sector ends its chain until a later call links it onward through prev.
			fatSector.appendValue(-2 /* end of chain */, buffer);
			sectorCount++;
		} else {
			/* allocate a new fatSector */
			grown += allocateMiniSector(offset, fatTable, header, -2 /* end of chain */);
			
			size = miniSectors.size();
			fatSector = (FatSector) miniSectors.get(size-1);
		}
		
		if( prev != -1 ) {
			int sectorIndex = prev / FatSector.ENTRIES_PER_SECTOR;
			fatSector = (FatSector) miniSectors.get(sectorIndex);
			fatSector.setValue(prev, allocated, buffer);
		}
		
		return grown;
	}
	
	
	protected int getSectorCount() {
		return this.sectorCount;
	}
	
	
	protected int createMiniFat(FatTable fatTable, FileHeader header, int offset) {
		FatSector sector = new FatSector(this.sectorCount, offset, this.file, buffer);
		miniSectors.add(sector);
		
		int currentSize = fatTable.getSectorCount();		
		fatTable.allocateChain(offset + FatSector.SECTOR_SIZE, header, -1, -2 /* end of chain */);
		
		lastSector = currentSize;
		header.addMiniFatSector(lastSector);
		
		return FatSector.SECTOR_SIZE;
	}
	
	
	protected boolean isEmpty() {
		return lastSector == -1;
	}
}
