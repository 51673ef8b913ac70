/*
 * Handles a pPrChange element in three steps. When it opens, it sends the id, date and author
 * attributes to the listener as StringValues and starts an empty DocumentPropertyIds. The nested
 * pPr handler then delivers the earlier properties to accept. Finally, flush passes the collected
 * set to the listener through setProps. ParagraphPropertiesHandler builds this handler with itself
 * as the listener and later reads id 1804 back in applyDefaults.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.propertyparsers.ParagraphPropertiesListener;
import com.lanrobex.office.word.propertyparsers.ParagraphPropertiesHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Reads a pPrChange element and hands its id, date, author and the previous
 * paragraph properties to the listener.
 */
public class ParagraphPropertiesChangeHandler extends ElementHandler implements
		ParagraphPropertiesListener {
	protected WeakReference listenerRef;
	protected DocumentPropertyIds props;

	@Override
	public void startElement(String uri, Attributes atts, OfficeXmlParser xpp)
			throws ParseException2 {
		super.startElement(uri, atts, xpp);
		String id = readAttribute(atts, "id", xpp);
		String author = readAttribute(atts, "author", xpp);
		String date = readAttribute(atts, "date", xpp);
		((ParagraphPropertiesChangeListener) listenerRef.get()).setId(new StringValue(id));
		((ParagraphPropertiesChangeListener) listenerRef.get()).setDate(new StringValue(date));
		((ParagraphPropertiesChangeListener) listenerRef.get()).setAuthor(new StringValue(author));
		// A new set is made for each element, so properties from an earlier pPrChange never leak
		// into this one.
		props = new DocumentPropertyIds();
	}

	@Override
	protected void flush(OfficeXmlParser xpp) throws ParseException2 {
		// The superclass flush runs before the set is handed over. props is then cleared, so a
		// later accept starts a new set.
		super.flush(xpp);
		((ParagraphPropertiesChangeListener) listenerRef.get()).setProps(props);
		props = null;
	}

	public ParagraphPropertiesChangeHandler(WordReaderContext readerContext,
			ParagraphPropertiesChangeListener listener) {
		super("pPrChange");

		listenerRef = new WeakReference(listener);
		// The only child is the inner pPr, which reports back through accept on this
		// handler.
		childBindings = new ChildBinding[] { new ColorElement("pPr",
				new ParagraphPropertiesHandler(this, readerContext)), };
	}

	@Override
	public void accept(DefaultProperties pp) {
		// Covers accept arriving while props is null, for example after flush cleared it: a new
		// set is made in that case.
		if (props == null)
			props = new DocumentPropertyIds();
		// The earlier properties are wrapped in a StyleValue under id 1804, which is where
		// ParagraphPropertiesHandler.applyDefaults looks for them.
		props.setProperty(1804, new StyleValue(pp));
	}
}
