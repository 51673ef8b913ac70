/*
 * Resolves the text of a paragraph style element to a style number through the owning handler's
 * context and stores it in paragraphProps under key 0.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.xml.values.StringValue;

/**
 * This class will handle &lt;w:pStyle&gt;
 */
class ParagraphStyleHandler
		extends WeakRefHolder
		implements TextListener {

	public ParagraphStyleHandler(ParagraphPropertiesHandler pPropertiesHandler) {
		super(pPropertiesHandler);
	}

	@Override
	public void accept(StringValue pairedValue) throws ParseException2 {
		// A set flag on the value aborts parsing with ParseException2 before any lookup is made.
		if (pairedValue.getFlag() == true)
			throw new ParseException2();
		
		// countOf returns -1 for an id it does not know. If the retry with Normal also gives -1,
		// that -1 is what gets stored.
		int style = ((WordReaderContext)((ParagraphPropertiesHandler) referent.get()).stylesRef.get()).countOf
			(pairedValue.getText());
		
		/// unknown style ids fall back to the "Normal" style
		if (style == -1) {
			style = ((WordReaderContext)((ParagraphPropertiesHandler) referent.get()).stylesRef.get()).countOf
					("Normal");
		}
		((ParagraphPropertiesHandler) referent.get()).paragraphProps.setProperty
			(0, IntProperty.of(style)
		);
	}

}
