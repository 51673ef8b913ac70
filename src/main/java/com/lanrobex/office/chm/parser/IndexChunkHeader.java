/*
 * Holds a PMGI index chunk header's free-space count, zero by default; the signature is a
 * class-wide constant read through the static getter.
 */
package com.lanrobex.office.chm.parser;

public class IndexChunkHeader {
	private static String signature;	/** "PMGI"*/
	private int freeSpace;
	
	static {
		signature = "PMGI";
	}
    
     public IndexChunkHeader() {
    	freeSpace = 0;
    }

	public static String getSignature() {
		return signature;
	}

	public int getFreeSpace() {
		return freeSpace;
	}

	public void setFreeSpace(int freeSpace) {
		this.freeSpace = freeSpace;
	}

}
