/*
 * Handles an endnoteRef start tag by running RejectingHandler's start handling and then calling
 * onEndnoteReference on the weakly held ElementListener.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.RejectingHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class EndnoteRefHandler extends RejectingHandler {

	protected WeakReference ownerRef;

	@Override
	public void onStart(String ns, Attributes attrs, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, attrs, par);
		((ElementListener) ownerRef.get()).onEndnoteReference();
	}

	/**
	 * Matches endnoteRef. A null owner leaves ownerRef unset, and a non-null one is wrapped in a
	 * WeakReference.
	 */
	public EndnoteRefHandler(ElementListener owner) {
		super("endnoteRef");
		if (owner != null) {
			ownerRef = new WeakReference(owner);
		}
	}

}
