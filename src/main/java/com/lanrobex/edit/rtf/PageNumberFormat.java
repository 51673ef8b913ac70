/*
 * Five page-number formats in ordinal order; SectionState holds one.
 */
package com.lanrobex.edit.rtf;

public enum PageNumberFormat {
	pgDec, 
	pgURom,
	pgLRom, 
	pgULtr, 
	pgLLtr
}
