/*
 * Declares a byte cursor that rewinds, checks for remaining bytes, skips forward and steps back.
 */
package com.lanrobex.office.word.binaryio;

public interface ByteCursor {
	public abstract void rewind();
	public abstract boolean hasBytes(int bytesNeeded);
	public abstract void skip(int bytesToSkip);
	public abstract void back(int bytesToGoBack);

}
