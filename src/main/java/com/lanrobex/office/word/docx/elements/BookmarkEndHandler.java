/*
 * Handles a bookmark end element: its start tag reads the id attribute and passes it to the
 * reading context's beginTag, and an element without an id is skipped.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * 书签的结束处理
 * 
 * */
public class BookmarkEndHandler extends NamedElementHandler {

	/**
	 * Weak reference to the reading context; set only for a non-null context.
	 */
	protected WeakReference parentRef;

	public BookmarkEndHandler(WordReaderContext parent) {
		super("bookmarkEnd");
		if (parent != null)
			parentRef = new WeakReference(parent);
	}

	@Override
	public void startElement(String elementName, Attributes atts, OfficeXmlParser y)
			throws ParseException2 {
		super.startElement(elementName, atts, y);
		String id = getAttributeValue(atts, "id", y);
		if (id != null)
			((WordReaderContext) parentRef.get()).beginTag(id);
	}

}
