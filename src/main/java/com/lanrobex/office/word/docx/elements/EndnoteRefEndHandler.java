/*
 * Handles an endnoteRef start tag. RejectingHandler's start handling runs first, and then
 * onEndnoteRefEnd is called on the ElementListener reached through a weak reference.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.RejectingHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class EndnoteRefEndHandler extends RejectingHandler {

	protected WeakReference ownerRef;

	@Override
	public void onStart(String ns, Attributes attrs, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, attrs, par);
		((ElementListener) ownerRef.get()).onEndnoteRefEnd();
	}

	/**
	 * Matches the element name endnoteRef. The owner is kept only weakly, and a null owner leaves
	 * ownerRef unset.
	 */
	public EndnoteRefEndHandler(ElementListener owner) {
		super("endnoteRef");
		if (owner != null) {
			ownerRef = new WeakReference(owner);
		}
	}

}
