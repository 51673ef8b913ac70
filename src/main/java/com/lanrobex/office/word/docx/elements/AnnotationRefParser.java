/*
 * Reacts to an annotationRef element: after the base handler processes the start tag, the element
 * listener is told through handleAnnotationRef.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.RejectingHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class AnnotationRefParser extends RejectingHandler {

	/**
	 * Held weakly so this handler does not keep the listener reachable; it is null when the
	 * constructor receives null.
	 */
	protected WeakReference listenerRef;

	public AnnotationRefParser(ElementListener handler) {
		super("annotationRef");
		if (handler != null)
			listenerRef = new WeakReference(handler);
	}

	@Override
	public void startElement(String localName, Attributes attrs, OfficeXmlParser parser) throws ParseException2 {
		super.startElement(localName, attrs, parser);
		((ElementListener) listenerRef.get()).handleAnnotationRef();
	}

}
