/*
 * Provides serializable character storage with a length: appending, reading chars and substrings,
 * and copying in bulk through getChars into a caller's array at an offset.
 */
package com.lanrobex.office.word.documentModel;

import java.io.Serializable;

public interface TextBuffer extends Sized, Serializable {
	public void getChars(int from, int to, char[] array, int offset);

	public void append(CharSequence newText);

	public char charAt(int index);

	public void append(CharSequence text, int start);

	public String substring(int start, int end);
}
