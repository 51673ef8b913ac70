/*
 * Collects the ilvl and numId child values of a numPr element and reports them together to a
 * NumPrSink when the element ends. Child bindings route each value to IlvlHandler or NumIdHandler,
 * which write directly into this handler's fields.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.handlers.CharsElement;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class NumPrHandler extends ElementHandler {

	/**
	 * Written by the child listeners and reset on every start, so a numPr with only numId reports
	 * ilvl 0.
	 */
	protected int ilvl, numId;
	protected WeakReference ownerRef;

	@Override
	public void onEnd(OfficeXmlParser par) {
		// A null sink in the constructor leaves ownerRef null, so it is checked before use.
		if (ownerRef != null && ownerRef.get() != null) {
			((NumPrSink) ownerRef.get()).setNumbering(ilvl, numId);
		}
	}

	@Override
	public void onStart(String ns, Attributes patts, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, patts, par);
		ilvl = 0;
		numId = 0;
	}

	public NumPrHandler(NumPrSink sink) {
		super("numPr");
		if (sink != null) {
			ownerRef = new WeakReference(sink);
		}
		// Each child is bound as a ColorElement wrapping a CharsElement whose listener writes back
		// into this handler.
		children = new ChildBinding[] {
				new ColorElement("ilvl", new CharsElement("ilvl",
						new IlvlHandler(this))),
				new ColorElement("numId", new CharsElement("numId",
						new NumIdHandler(this))) };
	}

}
