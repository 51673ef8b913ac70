/*
 * Keeps the text in memory in a StringBuffer, with each TextBuffer method delegating to it.
 * Out-of-range indexes throw as StringBuffer does, unlike FileBackedText, which returns char 0 or
 * copies nothing.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.TextBuffer;

public class StringBufferText implements TextBuffer {
	private static final long serialVersionUID = -4206392273808299614L;
	
	StringBuffer buffer = new StringBuffer();

	@Override
	public void append(CharSequence other) {
		buffer.append(other);
	}

	@Override
	public void append(CharSequence other, int start) {
		// Appends the chars from start up to the end of other.
		buffer.append(other, start, other.length());
	}

	@Override
	public char charAt(int index) {
		return buffer.charAt(index);
	}

	@Override
	public void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin) {
		buffer.getChars(srcBegin, srcEnd, dst, dstBegin);
	}

	@Override
	public String substring(int srcBegin, int count) {
		// The count is turned into an end index for StringBuffer.
		return buffer.substring(srcBegin, srcBegin + count);
	}

	@Override
	public int length() {
		return buffer.length();
	}

}
