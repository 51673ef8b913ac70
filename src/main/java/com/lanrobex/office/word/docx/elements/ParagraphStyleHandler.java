/*
 * Resolves a pStyle value to a style index through countOf on the reader context and stores it as
 * property id 0 in the props of the owning ParagraphPropertiesHandler.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class ParagraphStyleHandler extends WeakRefHolder implements TextListener {

	public ParagraphStyleHandler(ParagraphPropertiesHandler target) {
		super(target);
	}

	@Override
	public void accept(StringValue text) throws ParseException2 {
		// An empty style value is a parse error.
		if (text.isEmpty())
			throw new ParseException2();

		int id = ((WordReaderContext) ((ParagraphPropertiesHandler) referent
				.get()).context.get()).countOf(text.getText());
		// An unknown name, for which countOf returns -1, falls back to the index of "Normal". If
		// that lookup also returns -1, -1 is stored.
		if (id == -1) {
			id = ((WordReaderContext) ((ParagraphPropertiesHandler) referent
					.get()).context.get()).countOf("Normal"); // default style
		}
		((ParagraphPropertiesHandler) referent.get()).props.setProperty(
				0, IntProperty.of(id));
	}
}
