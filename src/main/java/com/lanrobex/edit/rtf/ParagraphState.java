/*
 * Paragraph indents and alignment for an RtfParser; indents start at 0 and alignment holds the
 * ordinal of justL as an int.
 */
package com.lanrobex.edit.rtf;

class ParagraphState {
	final RtfParser document;
	int leftIndent;
	int rightIndent;
	int firstIndent;
	int alignment;
	ParagraphState(RtfParser document) {
		this.document = document;
		this.leftIndent = 0;
		this.rightIndent = 0;
		this.firstIndent = 0;
		this.alignment = Justification.justL.ordinal();
	}
}
