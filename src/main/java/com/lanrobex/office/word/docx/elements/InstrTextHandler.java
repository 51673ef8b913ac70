/*
 * Takes the text of instrText elements and pushes each string given to onText onto the
 * WordReaderContext with pushElement. The context is reached through a weak reference that is set
 * only for a non-null owner.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.TextElementHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.lang.ref.WeakReference;

public class InstrTextHandler extends TextElementHandler {

	protected WeakReference ownerRef;

	@Override
	protected void onText(String string, OfficeXmlParser par) {
		((WordReaderContext) ownerRef.get()).pushElement(string);
	}

	public InstrTextHandler(WordReaderContext owner) {
		super("instrText");
		if (owner != null) {
			ownerRef = new WeakReference(owner);
		}
	}

}
