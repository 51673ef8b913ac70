/*
 * Builds a FontSignature from the sig element's attributes in onStart and passes it to the
 * listener at once, so the element's content plays no part. The four usb attributes fill
 * unicodeRanges 0 to 3, and the two csb attributes fill codePageRanges 0 and 1, each parsed with
 * ColorParser.parseBits.
 */
package com.lanrobex.office.word.font;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.util.ColorParser;
import com.lanrobex.office.word.documentModel.properties.FontSignature;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class SigHandler extends NamedElementHandler {
	protected WeakReference<FontSignatureListener> listener;

	public SigHandler(FontSignatureListener listener) {
		super("sig");
		if (listener != null) {
			this.listener = new WeakReference<FontSignatureListener>(listener);
		}
	}

	@Override
	public void onStart(String localName, Attributes attr, OfficeXmlParser xmlr) throws ParseException2 {
		super.onStart(localName, attr, xmlr);
		FontSignature sig = new FontSignature();
		String usb0 = getAttribute(attr, "usb0", xmlr);
		// A missing attribute leaves its slot as the new FontSignature holds it, so signatures
		// with only some attributes are still reported.
		if (usb0 != null) {
			sig.unicodeRanges[0] = ColorParser.parseBits(usb0);
		}
		String usb1 = getAttribute(attr, "usb1", xmlr);
		if (usb1 != null) {
			sig.unicodeRanges[1] = ColorParser.parseBits(usb1);
		}
		String usb2 = getAttribute(attr, "usb2", xmlr);
		if (usb2 != null) {
			sig.unicodeRanges[2] = ColorParser.parseBits(usb2);
		}
		String usb3 = getAttribute(attr, "usb3", xmlr);
		if (usb3 != null) {
			sig.unicodeRanges[3] = ColorParser.parseBits(usb3);
		}
		String csb0 = getAttribute(attr, "csb0", xmlr);
		if (csb0 != null) {
			sig.codePageRanges[0] = ColorParser.parseBits(csb0);
		}
		String csb1 = getAttribute(attr, "csb1", xmlr);
		if (csb1 != null) {
			sig.codePageRanges[1] = ColorParser.parseBits(csb1);
		}
		// The listener reference is only created for a non-null constructor argument, so this call
		// needs a listener to have been given.
		this.listener.get().onSignature(sig);
	}
}
