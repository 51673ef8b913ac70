/*
 * Calls finish on an InsFinishSink each time an ins start tag arrives, after the base start
 * handling. The sink is held through a weak reference, so this handler alone does not keep it
 * reachable.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * An <code>InsFinishHandler</code> handles an <code>ins</code> element and
 * notifies its owner when the element starts.
 */
public class InsFinishHandler extends NamedElementHandler {

	protected WeakReference ownerRef;

	@Override
	public void onStart(String ns, Attributes attrs, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, attrs, par);
		((InsFinishSink) ownerRef.get()).finish();
	}

	/**
	 * A null owner leaves ownerRef unset.
	 */
	public InsFinishHandler(InsFinishSink owner) {
		super("ins");
		if (owner != null) {
			ownerRef = new WeakReference(owner);
		}
	}

}
