/*
 * Builds one font-table entry per font element. onStart creates a fresh property map keyed with
 * the name attribute, along with an empty range list. Each child binding's callback then writes
 * one numbered property into that map, and embedded-font children add their raw XML span to the
 * range list. onEnd attaches the ranges and hands the map to the document. Callbacks reach the map
 * through fontEntry, so they only work between onStart and onEnd of the same element.
 */
package com.lanrobex.office.word.font;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ParserListener;
import com.lanrobex.office.word.ooxml.export.ElementKinds;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.handlers.ContentElement;
import com.lanrobex.office.word.handlers.TextElement;
import com.lanrobex.office.word.documentModel.DocumentOperations;
import com.lanrobex.office.word.documentModel.properties.CellList;
import com.lanrobex.office.word.documentModel.properties.FontSignature;
import com.lanrobex.office.word.documentModel.properties.FontSignatureValue;
import com.lanrobex.office.word.documentModel.properties.PropertyMap;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.TabStop;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public class FontHandler extends ElementHandler implements FontSignatureListener {
	protected WeakReference<DocumentOperations> documentRef;
	protected WeakReference<ParserListener> contextRef;
	protected PropertyMap fontEntry;
	/**
	 * A raw list of TabStop spans, one per embedded-font child, in document order.
	 */
	protected ArrayList ranges;

	public FontHandler(DocumentOperations document, ParserListener context) {
		super("font");
		if (document != null) {
			this.documentRef = new WeakReference<DocumentOperations>(document);
		}
		if (context != null) {
			this.contextRef = new WeakReference<ParserListener>(context);
		}
		// Each child element name is bound to a handler. The text and content callbacks set one
		// property on fontEntry, sig reports back through onSignature, and the four embed variants
		// all route to handleChild.
		children = new ChildBinding[] { new ColorElement("altName", new TextElement("altName", new AltNameCallback(this))), new ColorElement("panose1", new TextElement("panose1", new PanoseCallback(this))), new ColorElement("charset", new TextElement("charset", new CharsetCallback(this))), new ColorElement("family", new TextElement("family", new FamilyCallback(this))), new ColorElement("notTrueType", new ContentElement("notTrueType", new NotTrueTypeCallback(this))), new ColorElement("pitch", new TextElement("pitch", new PitchCallback(this))), new ColorElement("sig", new SigHandler(this)), new ColorElement("embedRegular", new EmbedCallback("embedRegular", this)), new ColorElement("embedBold", new EmbedCallback("embedBold", this)), new ColorElement("embedItalic", new EmbedCallback("embedItalic", this)), new ColorElement("embedBoldItalic", new EmbedCallback("embedBoldItalic", this))
		};
	}

	@Override
	protected void onEnd(OfficeXmlParser xmlr) throws ParseException2 {
		super.onEnd(xmlr);
		// The range property 2 is only set when at least one embedded font was seen.
		if (this.ranges.size() > 0) {
			this.fontEntry.setProperty(2, new CellList(this.ranges));
		}
		this.documentRef.get().addFont(this.fontEntry);
	}

	@Override
	public void onStart(String localName, Attributes attr, OfficeXmlParser xmlr) throws ParseException2 {
		super.onStart(localName, attr, xmlr);
		String name = getAttribute(attr, "name", xmlr);
		// A new map and list for each element keep the properties of one font from carrying into
		// the next font handled by this instance.
		this.fontEntry = new PropertyMap();
		this.fontEntry.setProperty(1700, new StringValue(name));
		this.ranges = new ArrayList();
	}

	public void handleChild(String localName, Attributes attr, OfficeXmlParser xmlr) throws IOException {
		ParserListener context = this.contextRef.get();
		// The span is measured by reading the context before and after replaying the element's
		// start and end to it; for example, reads of 400 and 460 record a range at 400 of length
		// 60.
		int start = context.read();
		context.startElement(localName, attr);
		context.endElement(localName);
		int end = context.read();
		TabStop range = new TabStop(ElementKinds.EMBEDDED_FONT, start, end - start);
		this.ranges.add(range);
	}

	@Override
	public void onSignature(FontSignature signature) {
		this.fontEntry.setProperty(1705, new FontSignatureValue(signature));
	}
}
