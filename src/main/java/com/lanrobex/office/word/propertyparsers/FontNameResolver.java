/*
 * Looks up a style name in the reader context held by the handler's stylesRef. The resulting index
 * is stored as property 0 of the handler's paragraphStyleRef.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class FontNameResolver extends WeakRefHolder implements TextListener {

	public FontNameResolver(RunPropertiesHandler handler) {
		super(handler);
	}

	@Override
	public void accept(StringValue value) throws ParseException2 {
		// A value with its flag set stops parsing with ParseException2 before any lookup.
		if (value.getFlag()) {
			throw new ParseException2();
		}
		// Without a styles reference nothing is stored, and no exception is raised.
		if (((RunPropertiesHandler) referent.get()).stylesRef != null) {
			// Only a result of -1 triggers the fallback lookup; any other index is stored as
			// returned.
			int styleIndex = ((WordReaderContext) ((RunPropertiesHandler) referent.get()).stylesRef.get()).countOf(value.getText());
			// unknown style names fall back to the default character style
			if (styleIndex == -1) {
				styleIndex = ((WordReaderContext) ((RunPropertiesHandler) referent.get()).stylesRef.get()).countOf("DefaultParagraphFont");
			}
			((RunPropertiesHandler) referent.get()).paragraphStyleRef.setProperty(0, IntProperty.valueOf(styleIndex));
		}
	}
}
