/*
 * Closes a fldSimple element that ParagraphParser.parseFieldOrLink opened. It checks the closing
 * tag name, pops the end handler that was pushed for it, then calls endSettings on the reader
 * context.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.EndHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.lang.ref.WeakReference;

class FieldSimpleEndHandler implements EndHandler {
	WeakReference target;

	public FieldSimpleEndHandler(ParagraphParser target) {
		this.target = new WeakReference(target);
	}

	@Override
	public void handleEnd(OfficeXmlParser xpp, String uri) throws ParseException2 {
		ParagraphParser target = (ParagraphParser) this.target.get();
		// Any other closing tag here means the nesting does not match, so parsing stops with
		// ParseException2.
		if (target.localName(uri, xpp).compareTo("fldSimple") != 0)
			throw new ParseException2();
		target.handlerStack.pop();
		((WordReaderContext) target.context.get()).endSettings();
	}
}
