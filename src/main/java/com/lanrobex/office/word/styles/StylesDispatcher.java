/*
 * Routes the styles element's children until the first tag that is not docDefaults. docDefaults
 * goes to the DocDefaultsHandler. Any other tag is passed to a new StyleDispatcher, which then
 * replaces this one.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

class StylesDispatcher implements StartTagHandler {
	WeakReference stylesHandler;

	public StylesDispatcher(StylesHandler stylesHandler) {
		this.stylesHandler = new WeakReference(stylesHandler);
	}

	@Override
	public void startChild(OfficeXmlParser parser, String uri, Attributes atts)
			throws ParseException2 {
		StylesHandler theHandler = (StylesHandler) stylesHandler.get();
		String name = theHandler.localName(uri, parser);
		if (name.compareTo("docDefaults") == 0) {
			theHandler.dispatch(theHandler.docDefaultsHandler, parser,
					uri, atts);
		} else {
			StyleDispatcher dispatcher = new StyleDispatcher(theHandler);
			// The original uri is passed on, and StyleDispatcher resolves the tag name itself.
			dispatcher.startChild(parser, uri, atts);
			// Later children, including any later docDefaults, are routed by StyleDispatcher
			// alone.
			theHandler.dispatcher = dispatcher;
		}
	}
}
