/*
 * Matches gridCol elements and does nothing beyond the base NamedElementHandler start handling. No
 * attribute of the element is read or stored.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

public class GridColHandler extends NamedElementHandler {

	@Override
	public void onStart(String ns, Attributes attrs, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, attrs, par);
	}

	public GridColHandler() {
		super("gridCol");
	}

}
