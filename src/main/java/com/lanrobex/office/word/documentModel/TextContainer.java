package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.properties.StyleBase;

/**
 * Gives a writer and a style for each index below size().
 */
public interface TextContainer {
	DocumentWriter writerAt(int index);

	StyleBase styleAt(int index);

	int size();
}
