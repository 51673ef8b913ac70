/*
 * Reads the margin attributes of a pgMar start tag and passes each present one, parsed as an
 * integer, to a PageMarginHandler. Attribute names are qualified with the prefix the parser
 * reports for attribute id -1. Absent attributes produce no call. The handler calls come in the
 * order top, right, bottom, left, header, footer, gutter.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.IntegerValue;

import org.xml.sax.Attributes;

public class PageMarginParser extends NamedElementHandler {

	protected PageMarginHandler handler;

	public PageMarginParser(PageMarginHandler handler) {
		super("pgMar");
		this.handler = handler;
	}

	@Override
	public void startElement(String localName, Attributes attrs, OfficeXmlParser parser) throws ParseException2 {
		super.startElement(localName, attrs, parser);
		
		// The prefix is put directly in front of each local name; if getPrefix returns "w:", the
		// first lookup is for "w:top".
		String ns = parser.findAttributeById(-1).getPrefix();
		
		// One IntegerValue serves all seven attributes, and each value is read right after it is
		// set from its string.
		IntegerValue value = new IntegerValue();
		String attrValue = attrs.getValue(ns + "top");
		if (attrValue != null) {
			value.setFromString(attrValue);
			handler.setTopMargin(value.getValue());
		}
		
		attrValue = attrs.getValue(ns + "right");
		if (attrValue != null) {
			value.setFromString(attrValue);
			handler.setRightMargin(value.getValue());
		}
		
		attrValue = attrs.getValue(ns + "bottom");
		if (attrValue != null) {
			value.setFromString(attrValue);
			handler.setBottomMargin(value.getValue());
		}
		
		attrValue = attrs.getValue(ns + "left");
		if (attrValue != null) {
			value.setFromString(attrValue);
			handler.setLeftMargin(value.getValue());
		}
		
		attrValue = attrs.getValue(ns + "header");
		if (attrValue != null) {
			value.setFromString(attrValue);
			handler.setHeader(value.getValue());
		}
		
		attrValue = attrs.getValue(ns + "footer");
		if (attrValue != null) {
			value.setFromString(attrValue);
			handler.setFooter(value.getValue());
		}
		
		attrValue = attrs.getValue(ns + "gutter");
		if (attrValue != null) {
			value.setFromString(attrValue);
			handler.setGutterMargin(value.getValue());
		}
		
	}
}
