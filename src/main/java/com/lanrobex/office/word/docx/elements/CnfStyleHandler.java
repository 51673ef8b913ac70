/*
 * Reads the val attribute of a cnfStyle element as a 12-character bit string, turns it into an
 * int, and passes that int to a CnfStyleSink held through a weak reference.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class CnfStyleHandler extends NamedElementHandler {

	protected WeakReference ownerRef;

	@Override
	protected void onEnd(OfficeXmlParser par) throws ParseException2 {
		super.onEnd(par);
	}

	@Override
	public void onStart(String ns, Attributes attrs, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, attrs, par);
		// Extract the sequence
		String seqString = getAttribute(attrs, "val", par);
		// A missing or empty val sends 0 to the sink, while a non-empty value of any length other
		// than 12 sends nothing.
		if (seqString != null && seqString.length() != 0) {
			if (seqString.length() == 12) {
				// Determine the number it contains
				int sum = 0;
				// The int is built most-significant character first: each step shifts left and
				// sets the low bit for '1', so "100000000001" gives 2049. Any character other than
				// '1' counts as 0.
				for (int i = 0; i < 12; ++i) {
					sum <<= 1;
					if (seqString.charAt(i) == '1') {
						sum |= 1;
					}
				}
				((CnfStyleSink)ownerRef.get()).setCnfStyle(sum);
			}
		} else {
			((CnfStyleSink)ownerRef.get()).setCnfStyle(0);
		}
	}

	public CnfStyleHandler(CnfStyleSink owner) {
		super("cnfStyle");
		if (owner != null) {
			ownerRef = new WeakReference(owner);
		}
	}

}
