/*
 * Receives the int that CnfStyleHandler builds from a cnfStyle bit string.
 */
package com.lanrobex.office.word.docx.elements;

public interface CnfStyleSink {
	void setCnfStyle(int val);
}
