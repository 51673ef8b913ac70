package com.lanrobex.office.word.handlers;

import com.lanrobex.office.parser.NamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

/**
 * Generics for a handler that only handles a string value. Either through the
 * "val" attribute or as an empty element.
 */
public class ValueElement extends NamedHandler {

	public ValueElement(String tag) {

		super(tag);
	}

	@Override
	public void rejectElement(OfficeXmlParser parser, String uri, Attributes atts) {
	}

	@Override
	public void startElement(String uri, Attributes atts,
			OfficeXmlParser parser) throws ParseException2 {
		super.startElement(uri, atts, parser);

		// An element with no attributes passes a null value. Otherwise only the first attribute is
		// checked, and it must be named "val"; any other name fails the parse.
		if (atts.getLength() == 0) {
			handleValue(null);
		} else {
			String type = getLocalName(atts.getQName(0), parser);
			if (type.compareTo("val") == 0) //$NON-NLS-1$
				handleValue(atts.getValue(0));
			else
				throw new ParseException2();
		}
	}

	/**
	 * Subclasses override this to handle the value; by default the value is ignored.
	 */
	protected void handleValue(String value) throws ParseException2 {

	}

}
