/*
 * Receives the font signature parsed from a sig element.
 */
package com.lanrobex.office.word.font;

import com.lanrobex.office.word.documentModel.properties.FontSignature;

public abstract interface FontSignatureListener {
	public abstract void onSignature(FontSignature signature);
}
