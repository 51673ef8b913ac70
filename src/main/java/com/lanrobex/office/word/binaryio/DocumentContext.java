/*
 * Declares the document-level services a reader relies on: mapping character offsets to file
 * offsets and pieces, applying or removing properties and sprms on style objects, and reaching the
 * file information block and document operations.
 */
package com.lanrobex.office.word.binaryio;

import com.lanrobex.office.word.sprm.FileInformationBlock;
import com.lanrobex.office.word.documentModel.DocumentOperations;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

public interface DocumentContext {

	int mapCharOffset(int charOffset);

	void applyProperty(PropertyGroup group, int id );
	
	void removeProperty(PropertyGroup group, int id );

	void applySprm(StyleBase style, int sprm);

	int getFileOffset(int offset);
	
	FileInformationBlock getCursor();

	int getPieceIndex(int pos);

	int getPieceStart(int offset);

	DocumentOperations getStringInfo();
	
}
