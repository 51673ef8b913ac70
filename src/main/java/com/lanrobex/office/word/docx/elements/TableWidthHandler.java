/*
 * Reads the w and type attributes of a width element into a WidthValue and passes it, with the
 * element's local name, to a width listener. Nothing is reported when type is missing.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.IntegerValue;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class TableWidthHandler extends NamedElementHandler {

	protected WeakReference widthRef;

	public TableWidthHandler(WidthListener width) {
		super(null);
		if (width != null)
			widthRef = new WeakReference(width);

	}

	public TableWidthHandler(WidthListener width, String tagName) {
		super(tagName);
		if (width != null)
			widthRef = new WeakReference(width);

	}

	@Override
	public void startElement(String elementName, Attributes atts, OfficeXmlParser y)throws ParseException2 {
		super.startElement(elementName, atts, y);
		String ns = y.findAttributeById(-1).getPrefix();
		// The name reported is the element's own local name, not the configured tag, so the
		// listener can branch on the element that actually appeared.
		tagName = getLocalName(elementName, y);
		String refValue = atts.getValue(ns + "w");
		// A missing w leaves the width at 0.
		int w = 0;
		if (refValue != null) {
			IntegerValue iv = new IntegerValue(refValue);
			w = iv.getValue();
		}
		refValue = atts.getValue(ns + "type");
		if (refValue != null) {
			// width types: auto and unknown = 3, dxa = 2, pct = 1, nil = 0
			int type;
			// For example, type pct with w 5000 gives WidthValue(1, 5000). An unknown type falls
			// back to 3, the same as auto.
			if (refValue.compareTo("auto") == 0)
				type = 3;
			else if (refValue.compareTo("dxa") == 0)
				type = 2;
			else if (refValue.compareTo("nil") == 0)
				type = 0;
			else if (refValue.compareTo("pct") == 0)
				type = 1;
			else
				type = 3;
			WidthValue iv = new WidthValue(type, w);
			((WidthListener) widthRef.get()).setWidth(iv,tagName);
		}
	}
}
