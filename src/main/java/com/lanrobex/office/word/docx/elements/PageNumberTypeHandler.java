/*
 * Receives the starting page number read from a pgNumType element.
 */
package com.lanrobex.office.word.docx.elements;

public interface PageNumberTypeHandler {

	void setStartPage(int result);

}
