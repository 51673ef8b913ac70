/*
 * Four paragraph alignments; ParagraphState stores the ordinal of justL, 0, as its default.
 */
package com.lanrobex.edit.rtf;

public enum Justification {
	justL, 
	justR,
	justC, 
	justF
	
}
