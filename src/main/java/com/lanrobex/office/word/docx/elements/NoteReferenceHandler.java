/*
 * Base for note reference handlers. On each start tag it reads the required id and the optional
 * customMarkFollows attribute and hands both to onNoteReference, which subclasses route to their
 * listener.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.BooleanValue;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public abstract class NoteReferenceHandler extends NamedElementHandler {
	protected WeakReference ownerRef;

	abstract public void onNoteReference(String noteId, boolean cmtf);

	@Override
	public void onStart(String ns, Attributes attrs, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, attrs, par);
		String note = getAttribute(attrs, "id", par);
		// A note reference without an id fails the parse with ParseException2.
		if (note == null) {
			throw new ParseException2();
		}
		String cmtFollows = getAttribute(attrs, "customMarkFollows", par);
		BooleanValue v = new BooleanValue();
		v.setFromString(cmtFollows);
		// An absent customMarkFollows counts as false. Otherwise the parsed BooleanValue is used.
		boolean b = cmtFollows == null ? false : v.getValue();

		onNoteReference(note, b);
	}

	/**
	 * namespace is given to the base constructor as the element name to match, for example
	 * footnoteReference.
	 */
	public NoteReferenceHandler(String namespace, ElementListener handler) {
		super(namespace);
		if (handler != null) {
			ownerRef = new WeakReference(handler);
		}
	}
}
