/*
 * Holds the fields of a PMGL listing chunk header: previous and next chunk numbers, a reserved
 * word and free space, all zero after construction and set without checks.
 */
package com.lanrobex.office.chm.parser;

public class ListingChunkHeader {
	/**
	 * Static and fixed to "PMGL" by the static initializer; every instance shares it, and only a
	 * getter exists.
	 */
	private static String signature;	/** "PMGL"*/
	private int previousChunk;
	private int nextChunk;
	private int reserved;
	private int freeSpace;
	
	static {
		signature = "PMGL";
	}
    
     public ListingChunkHeader() {
		previousChunk = 0;
    	nextChunk = 0;
    	reserved = 0;
    	freeSpace = 0;
    }

	public static String getSignature() {
		return signature;
	}

	public int getPreviousChunk() {
		return previousChunk;
	}

	public void setPreviousChunk(int previousChunk) {
		this.previousChunk = previousChunk;
	}

	public int getNextChunk() {
		return nextChunk;
	}

	public void setNextChunk(int nextChunk) {
		this.nextChunk = nextChunk;
	}

	public int getReserved() {
		return reserved;
	}

	public void setReserved(int reserved) {
		this.reserved = reserved;
	}

	public int getFreeSpace() {
		return freeSpace;
	}

	public void setFreeSpace(int freeSpace) {
		this.freeSpace = freeSpace;
	}

}
