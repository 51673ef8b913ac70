/*
 * Pairs an index chunk header with a raw Vector of entries; both stay null until their setters
 * run, and the element type is unchecked.
 */
package com.lanrobex.office.chm.parser;

import java.util.Vector;

public class IndexRoot {
	private IndexChunkHeader indexHeader;
	private Vector entries;
	
	public IndexChunkHeader getIndexHeader() {
		return indexHeader;
	}

	public void setIndexHeader(IndexChunkHeader indexHeader) {
		this.indexHeader = indexHeader;
	}

	public Vector getEntries() {
		return entries;
	}

	public void setEntries(Vector entries) {
		this.entries = entries;
	}

}
