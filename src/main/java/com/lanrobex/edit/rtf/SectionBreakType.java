/*
 * Five section-break kinds in ordinal order; SectionState holds one as breakType.
 */
package com.lanrobex.edit.rtf;

public  enum SectionBreakType {
	sbkNon,
	sbkCol, 
	sbkEvn,
	sbkOdd, 
	sbkPg;
}
