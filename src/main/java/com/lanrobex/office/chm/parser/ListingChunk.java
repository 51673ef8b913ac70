/*
 * Groups a listing chunk's header, its size and a raw Vector of entries; after construction the
 * header and entries are null and the size is zero until the setters fill them.
 */
package com.lanrobex.office.chm.parser;

import java.util.Vector;

public class ListingChunk {
	private ListingChunkHeader header;
	
	private int chunkSize;
	
	private Vector entries;
	
	public ListingChunk() {
		entries = null;
	}

	public ListingChunkHeader getHeader() {
		return header;
	}

	public void setHeader(ListingChunkHeader header) {
		this.header = header;
	}

	public int getChunkSize() {
		return chunkSize;
	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	public Vector getEntries() {
		return entries;
	}

	public void setEntries(Vector entries) {
		this.entries = entries;
	}

}
