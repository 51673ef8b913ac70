/*
 * Start-tag handler that ParagraphParser.parseStructural pushes for an sdt. Only the sdtContent
 * child is read: it pushes the matching end handler and the ParagraphChildHandler of the
 * paragraph, so children of sdtContent are parsed like direct children of the paragraph.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.StartTagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

class SdtContentHandler implements StartTagHandler {
	WeakReference target;

	public SdtContentHandler(ParagraphParser target) {
		this.target = new WeakReference(target);
	}

	@Override
	public void handleStart(OfficeXmlParser xpp, String uri, Attributes attrs) {
		ParagraphParser target = (ParagraphParser) this.target.get();
		if (target.localName(uri, xpp).compareTo("sdtContent") == 0) {
			target.pushEndHandler(target.sdtContentHandler);
			target.pushStartHandler(target.childHandler);
		} else {
			// Every other child of sdt goes to the fallback handler of the parser.
			xpp.useFallbackHandler();
		}
	}
}
