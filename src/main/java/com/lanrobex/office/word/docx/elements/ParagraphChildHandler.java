/*
 * Start-tag handler for the children of a paragraph other than pPr. It delegates to the
 * ParagraphParser it holds through a weak reference.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

class ParagraphChildHandler implements StartTagHandler {
	WeakReference target;

	public ParagraphChildHandler(ParagraphParser target) {
		this.target = new WeakReference(target);
	}

	@Override
	public void handleStart(OfficeXmlParser xpp, String uri, Attributes attrs)
			throws ParseException2 {
		// The first call covers runs, revisions, wrappers and range markers. The
		// field-or-hyperlink step runs only when that call returns false, and it hands any unknown
		// name to the fallback handler.
		if (!((ParagraphParser) target.get()).parseInlineOrStructural(xpp,
				uri, attrs)) {
			((ParagraphParser) target.get()).parseFieldOrLink(xpp, uri, attrs);
		}
	}
}
