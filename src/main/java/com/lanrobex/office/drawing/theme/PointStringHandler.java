/*
 * Passes a point's x and y attributes to the listener as unparsed strings, so a coordinate may be
 * any text, such as a number or a name. A point missing either attribute, or a handler with no
 * listener, is skipped.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

public class PointStringHandler extends NamedElementHandler {
	PairListener pointListener;

	public PointStringHandler(PairListener listener) {
		super(null);
		pointListener = listener;
	}

	@Override
	public void startElement(String namespaceUri, Attributes attributes,
			OfficeXmlParser parser) throws ParseException2 {
		super.startElement(namespaceUri, attributes, parser);
		String x = getAttribute(attributes, "x", parser);
		String y = getAttribute(attributes, "y", parser);
		if ((x != null) && (y != null) && (pointListener != null)) {
			pointListener.accept(x, y);
		}
	}
}
