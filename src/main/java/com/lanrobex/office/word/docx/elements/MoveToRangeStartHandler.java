package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Matches moveToRangeStart elements and performs only the base NamedElementHandler start handling.
 * The constructor keeps the given WordReaderContext in a weak reference, which stays null when the
 * context is null.
 */
public class MoveToRangeStartHandler extends NamedElementHandler {

	protected WeakReference ownerRef;

	@Override
	public void onStart(String ns, Attributes attrs, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, attrs, par);
	}

	public MoveToRangeStartHandler(WordReaderContext owner) {
		super("moveToRangeStart");
		if (owner != null) {
			ownerRef = new WeakReference(owner);
		}
	}

}
