/*
 * Handles a reference element by reading its type and id attributes and passing both to the
 * listener. Each attribute is read under the prefix the parser returns for a different attribute
 * id (-1 and -200).
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * 定位位置
 * 
 * 
 * */
public class ReferenceHandler extends NamedElementHandler {

	/**
	 * Weak reference to the listener; set only for a non-null listener.
	 */
	protected WeakReference listenerRef;

	/**
	 * 设置位置
	 * */
	public ReferenceHandler(String tag, ReferenceListener r) {
		super(tag);
		if (r != null)
			listenerRef = new WeakReference(r);
	}

	@Override
	public void startElement(String elementName, Attributes atts, OfficeXmlParser y)
			throws ParseException2 {
		super.startElement(elementName, atts, y);
		ReferenceListener listener = ((ReferenceListener) listenerRef.get());
		String ns = y.findAttributeById(-1).getPrefix();
		String v1;
		v1 = atts.getValue(ns + "type");
		ns = y.findAttributeById(-200).getPrefix();
		String v2;
		v2 = atts.getValue(ns + "id");

		// If either attribute is missing nothing is reported, so the listener never receives a
		// partial pair.
		if (v1 == null || v2 == null)
			return;
		listener.setReference(v1, v2);
	}
}
