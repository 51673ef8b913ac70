/*
 * Receives page width, height and orientation read from a pgSz element.
 */
package com.lanrobex.office.word.docx.elements;

public interface PageSizeHandler {

	void setLandscape(boolean landscape);

	void setHeight(int result);

	void setWidth(int result);

}
