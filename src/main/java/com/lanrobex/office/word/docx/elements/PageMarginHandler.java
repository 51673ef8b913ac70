/*
 * Receives the page margin values read from a pgMar element, one integer setter per attribute.
 */
package com.lanrobex.office.word.docx.elements;

public interface PageMarginHandler {

	void setBottomMargin(int result);

	void setGutterMargin(int result);

	void setLeftMargin(int result);

	void setRightMargin(int result);

	void setFooter(int result);

	void setHeader(int result);

	void setTopMargin(int result);

}
