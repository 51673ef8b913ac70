/*
 * Section settings for an RtfParser: one column and both margins at 720 by default, with break
 * type and page-number format starting null.
 */
package com.lanrobex.edit.rtf;

class SectionState {
	final RtfParser document;
	int columns; 
	int leftMargin;
	int rightMargin; 
	SectionBreakType breakType; 
	PageNumberFormat pageNumberFormat;
	SectionState(RtfParser document){
		this.document = document;
		this.columns = 1;
		this.leftMargin = 720;
		this.rightMargin = 720;
	}
	
}
