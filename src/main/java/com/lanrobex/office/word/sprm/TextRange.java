package com.lanrobex.office.word.sprm;

/**
 * A range of text with its start and end offsets.
 *
 */
public class TextRange {

	/**
	 * Start offset.
	 */
	public int start;
	
	/**
	 * End offset.
	 */
	public int end;
	
	/**
	 * The text.
	 */
	public String text;
}
