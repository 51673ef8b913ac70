package com.lanrobex.office.word.docx.elements;

/**
 * Receives the level and numbering id of a finished numPr. A missing child is reported as 0.
 */
public interface NumPrSink {
	void setNumbering(int ilvl, int numId);
}
