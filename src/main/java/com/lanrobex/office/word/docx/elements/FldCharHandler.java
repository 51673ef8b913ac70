package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.AbstractNamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A <code>FldCharHandler</code> handles a <code>fldChar</code> element.
 * <p>
 * An FldChar element is used to represent a field delimiter specified as the
 * begin, separate, or end of a complex field.
 */
public class FldCharHandler extends AbstractNamedHandler {

	/**
	 * Holds the context weakly, so the handler does not keep it alive.
	 */
	protected WeakReference ownerRef;

	@Override
	public void handleStart(OfficeXmlParser par, String ns, Attributes attrs) {
		// Child elements of fldChar are not handled here and go to the parser's fallback handler.
		par.useFallbackHandler();
	}

	@Override
	public void onStart(String ns, Attributes attrs, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, attrs, par);
		// A missing fldCharType is ignored, but any value other than begin, separate or end throws
		// ParseException2.
		String string = getAttribute(attrs, "fldCharType", par);
		if (string != null) {
			if (string.compareTo("begin") == 0)
				((WordReaderContext) ownerRef.get()).beginNumbering();
			else if (string.compareTo("end") == 0) {
				((WordReaderContext) ownerRef.get()).endSettings();
			} else if ((string.compareTo("separate") == 0)) {
				((WordReaderContext) ownerRef.get()).endStyles();
			} else {
				throw new ParseException2();
			}
		}
	}

	public FldCharHandler(WordReaderContext wrc) {
		super("fldChar");
		if (wrc != null) {
			ownerRef = new WeakReference(wrc);
		}
	}

}
