/*
 * Start-tag dispatcher that ParagraphParser installs for each paragraph. A pPr goes to the
 * ParagraphPropertiesHandler of the paragraph, with the parser as its listener, and every other
 * child goes to the shared ParagraphChildHandler.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

class ParagraphStartHandler implements StartTagHandler {
	WeakReference target;

	public ParagraphStartHandler(ParagraphParser target) {
		this.target = new WeakReference(target);
	}

	@Override
	public void handleStart(OfficeXmlParser xpp, String uri, Attributes attrs)
			throws ParseException2 {
		ParagraphParser target = (ParagraphParser) this.target.get();
		if (target.localName(uri, xpp).compareTo("pPr") == 0) {
			// Built on first use because startElement reset the field to null. A second pPr in the
			// same paragraph reuses the same handler.
			if (target.pPrHandler == null) {
				target.pPrHandler = new ParagraphPropertiesHandler(target,
						(WordReaderContext) target.context.get());
			}

			target.startChildHandler(target.pPrHandler, xpp, uri, attrs);
		} else {
			// Non-pPr children are delegated directly rather than pushed, so this handler stays
			// the active start handler for the paragraph.
			target.childHandler.handleStart(xpp, uri, attrs);
		}
	}
}
