/*
 * Declares one length() method; TextBuffer and TextEditor extend it.
 */
package com.lanrobex.office.word.documentModel;

public interface Sized {
	public abstract int length();
}
