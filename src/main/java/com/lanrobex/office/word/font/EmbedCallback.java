/*
 * Forwards the start of an embedded-font element to the owning FontHandler, which records the
 * element's raw XML span. An IOException from that step is rewrapped as ParseException2 to fit the
 * handler's checked exception.
 */
package com.lanrobex.office.word.font;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

class EmbedCallback extends NamedElementHandler {
	protected WeakReference<FontHandler> owner;

	public EmbedCallback(String name, FontHandler owner) {
		super(name);
		this.owner = new WeakReference<FontHandler>(owner);
	}

	@Override
	public void onStart(String localName, Attributes attr, OfficeXmlParser xmlr) throws ParseException2 {
		super.onStart(localName, attr, xmlr);
		try {
			this.owner.get().handleChild(localName, attr, xmlr);
		} catch (IOException err) {
			throw new ParseException2(err);
		}
	}
}
