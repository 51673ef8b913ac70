/*
 * Builds the directory as entries are added: each entry is written into the current directory
 * sector and appended to a list whose index serves as its id. The children of a storage form an
 * unbalanced binary search tree linked through sibling ids, rooted at the parent's childId and
 * ordered by compareName. pathStack holds the ids of the storages entered, and new entries go
 * under pathStack[depth-1]. createRoot must run first, since depth starts at 0. Full directory
 * sectors are chained in the FAT, and the add methods return how many bytes the file grew.
 */
package com.lanrobex.compound;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.InvalidParameterException;
import java.util.ArrayList;

public class DirectoryTree {
	/**
	 * Nesting limit with the root included; enterStorage refuses to go deeper.
	 */
	private static final int MAX_DEPTH = 50;	
	protected int[] pathStack;	
	protected int depth;
	
	/* state */
	protected RandomAccessFile file;
	/**
	 * Byte offset of the next free slot in currentSector.
	 */
	protected int offset;
	protected ArrayList entries;
	protected Sector currentSector;
	/**
	 * Sector id of the current directory sector, passed to the FAT as the predecessor when the
	 * chain grows.
	 */
	protected int lastSector;
	protected byte[] buffer;
	
	
	protected DirectoryTree(RandomAccessFile file, byte[] buffer) {
		this.entries = new ArrayList();
		this.pathStack = new int[MAX_DEPTH];
		this.depth = 0;
		this.file = file;
		this.offset = 0;
		this.buffer = buffer;
		depth = 0;
	}
	
	
	/**
	 * nextSector is the file offset where a new directory sector would be written; a FAT sector,
	 * if one is needed, goes right after it. A duplicate name in the current storage throws before
	 * anything is written.
	 */
	private int addEntry(String name, int nextSector, FatTable table, FileHeader header, byte type) {
		int grown = 0;
		
		if( containsName(name) )
			throw new InvalidParameterException();
		
		// After the root and three more entries offset is 512, so the fifth entry opens a new
		// sector.
		if( Sector.SECTOR_SIZE - offset < DirectoryEntry2.ENTRY_SIZE ) {
			// Current sector has no room -> allocate new Sector;
			currentSector = new Sector(nextSector, file, buffer); // write a new empty sector
			
			int currentSize = table.getSectorCount();
			// Links lastSector to the new id (the count taken before allocating), so the directory
			// chain stays continuous.
			grown += table.allocateChain(nextSector + Sector.SECTOR_SIZE, header, lastSector, -2 /* end of chain */);
			grown += Sector.SECTOR_SIZE;
			lastSector = currentSize;
			offset = 0;
		}
		
		DirectoryEntry2 dir = new DirectoryEntry2(currentSector.offset + offset, file, name, 0, type, buffer);
		entries.add(dir);
		offset += dir.getEntrySize();
		
		insertEntry(dir, entries.size() - 1);
		return grown;
	}
	
	
	/**
	 * Binary search among the current storage's children; returns true only when an equal name is
	 * found.
	 */
	private boolean containsName(String name) {		
		int parentIndex = pathStack[depth-1];
		DirectoryEntry2 entry = (DirectoryEntry2) entries.get(parentIndex);
		int next = entry.childId;
		
		boolean pass = false;
		
		if( next != -1 ) {
			pass = true;
			
			while( next != -1 ) {
				entry = (DirectoryEntry2) entries.get(next);
				int result = entry.compareName(name);
				
				if( result == 0 )
					break;
				else if( result > 0 )
					next = entry.leftSibling; // smaller
				else
					next = entry.rightSibling; // bigger		
			}
				
			if( next == -1 ) pass = false;
		}
		
		return pass;
	}
	
	
	private void insertEntry(DirectoryEntry2 entry, int index) {
		int parentIndex = pathStack[depth-1];
		DirectoryEntry2 parent = (DirectoryEntry2) entries.get(parentIndex);
		
		if( parent.childId != -1 ) {
			int next = parent.childId;
			int result = 0;
			
			DirectoryEntry2 currentEntry = null;
			
			while( next != -1 ) {
				currentEntry = (DirectoryEntry2) entries.get(next);
				result = currentEntry.compareName(entry);
				
				if( result > 0 )
					next = currentEntry.leftSibling; // smaller
				else
					next = currentEntry.rightSibling; // bigger
			}
			
			// The comparison at the last visited node decides which empty link of that leaf
			// receives the new id.
			if( result > 0 )
				currentEntry.setLeftSibling(index);
			else
				currentEntry.setRightSibling(index);
		} else {
			parent.setChildId(index);
		}
	}
	
	
	/*
	 ****************************************
	 *		      Add Directories           *
	 ****************************************
	 */
	
	protected int addStorage(String name, int position, FatTable table, FileHeader header) {
		return addEntry(name, position, table, header, DirectoryEntry2.TYPE_STORAGE_DIR);
	}
	
	
	protected int addStream(String name, int position, FatTable table, FileHeader header) {
		return addEntry(name, position, table, header, DirectoryEntry2.TYPE_STREAM);		
	}
	
	
	/*
	 *****************************************
	 *     Directory Manipulation Logic	    *
	 *****************************************
	 */
	
	protected int getStartSector(int index) throws IOException {
		if( index < 0 ) throw new IOException();
		if( index >= entries.size() ) throw new IOException();
		
		DirectoryEntry2 entry = (DirectoryEntry2) entries.get(index);
		int start = entry.readStartSector();				
		return start;
	}
	
	
	protected int getLastIndex() {
		return entries.size() - 1;
	}
	
	
	/**
	 * Leaves depth unchanged at 1 or below, so the root is not popped.
	 */
	protected void exitStorage() {
		if( depth > 1 )
			depth--;
	}
	
	
	protected int createRoot(int position, FatTable table, FileHeader header) {
		int grown = 0;
		
		currentSector = new Sector(position, file, buffer);
		// The directory's first sector takes the next id the FAT will hand out, and the header
		// records that id as the directory start.
		lastSector = table.getSectorCount();
		
		// prev -1 starts a new chain. grown counts this sector plus any FAT or DIFAT sectors
		// allocated along with it.
		grown += table.allocateChain(position + Sector.SECTOR_SIZE, header, -1, -2 /* end of chain */) + Sector.SECTOR_SIZE;
		header.setFirstDirSector(lastSector);
		
		DirectoryEntry2 root = new DirectoryEntry2(currentSector.offset, file, "Root Entry", 0, DirectoryEntry2.TYPE_ROOT, buffer);
		entries.add(root);
		offset += root.getEntrySize();
		pathStack[0] = 0;
		depth = 1;
		return grown;
	}
	
	
	/**
	 * Moves into a child storage of the current one, found by name. Returns false and leaves depth
	 * unchanged for a null name, a missing child, a child that is not a storage, or a full
	 * pathStack.
	 */
	protected boolean enterStorage(String storageName) {
		if( storageName == null )
			return false;
		
		boolean found = false;
		
		int current = pathStack[depth-1];		
		DirectoryEntry2 entry = (DirectoryEntry2) entries.get(current);
		
		if( entry.objectType == DirectoryEntry2.TYPE_STORAGE_DIR || 
				entry.objectType == DirectoryEntry2.TYPE_ROOT ) {
			found = true;
			int next = entry.childId;
			
			if( next != -1 ) {
				// search current storage
				while( next != -1 ) {
					entry = (DirectoryEntry2) entries.get(next);
					
					int result = entry.compareName(storageName);
					
					if( result == 0) {
						// found
						break;
					} else if( result > 0 ) {
						// smaller
						next = entry.leftSibling;
					} else {
						// bigger
						next = entry.rightSibling;
					}
				}
				
				if( next == -1 )
					found = false;
				
				if( found ) {
					if( entry.objectType == DirectoryEntry2.TYPE_STORAGE_DIR ) {
						if( depth != MAX_DEPTH ) {
							pathStack[depth] = next;
							depth++;
						} else {
							found = false;
						}
					} else {
						found = false;
					}
				}
			} else {
				found = false;
			}
		}
		
		return found;
	}
	
	
	/*
     *************************************
     *				Updating Methods 	*
     *************************************
     */
	
	protected void setStartSector(int index, int start) {
		// Out-of-range indices are ignored, whereas getStartSector throws IOException for them.
		if( 0 <= index && index < entries.size() ) {
			DirectoryEntry2 dir = (DirectoryEntry2) entries.get(index);
			dir.setStartSector(start);
		}
	}
	

	protected void setSize(int index, int size) {
		if( 0 <= index && index < entries.size() ) {
			DirectoryEntry2 dir = (DirectoryEntry2) entries.get(index);
			dir.setSize(size);
		}
	}
	
	
	protected void setRootSize(int size) {
		// Index 0 is the root, because createRoot adds it first.
		DirectoryEntry2 root = (DirectoryEntry2) entries.get(0); // Root
		root.setSize(size);
	}
	
	
	protected void setRootStartSector(int start) {
		DirectoryEntry2 root = (DirectoryEntry2) entries.get(0); // Root
		root.setStartSector(start);
	}
}
