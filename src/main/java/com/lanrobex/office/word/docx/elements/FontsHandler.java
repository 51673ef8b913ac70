/*
 * Receives font names from an rFonts element, with a plain setter and a theme setter for each of
 * four font slots.
 */
package com.lanrobex.office.word.docx.elements;

public interface FontsHandler {

	void setAsciiTheme(String result);

	void setCs(String cs);

	void setCsTheme(String cstheme);

	void setEastAsia(String eastAsia);

	void setEastAsiaTheme(String eastAsiaTheme);

	void setAscii(String result);

	void setHAnsi(String hAnsi);

	void setHAnsiTheme(String hAnsiTheme);

}
