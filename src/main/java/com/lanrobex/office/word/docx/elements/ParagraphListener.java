/*
 * Receives the properties of a paragraph once its pPr finishes. ParagraphPropertiesHandler.flush
 * calls applyProps, and ParagraphParser writes the result.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;

public interface ParagraphListener {

	void applyProps(DefaultProperties props, CharacterPropertyIds styleProps,
			SectionPropertyIds section);

}
