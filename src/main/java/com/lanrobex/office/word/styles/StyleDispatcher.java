/*
 * Routes start tags under the styles element once StylesDispatcher has handed over. A style tag is
 * dispatched to the StylesHandler's shared StyleHandler, and every other tag goes to the parser's
 * fallback handler.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

class StyleDispatcher implements StartTagHandler {
	WeakReference stylesHandler;

	public StyleDispatcher(StylesHandler stylesHandler) {
		this.stylesHandler = new WeakReference(stylesHandler);
	}

	@Override
	public void startChild(OfficeXmlParser parser, String uri, Attributes atts)
			throws ParseException2 {
		StylesHandler theHandler = (StylesHandler) stylesHandler.get();
		String name = theHandler.localName(uri, parser);
		// docDefaults is not matched here, so after the handover it falls to the fallback handler.
		if (name.compareTo("style") == 0) {
			theHandler.dispatch(theHandler.styleHandler, parser, uri, atts);
		} else {
			parser.useFallbackHandler();
		}
	}
}
