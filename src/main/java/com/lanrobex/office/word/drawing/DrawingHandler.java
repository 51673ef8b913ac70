/*
 * Parses a drawing element. While the element is open, the parser's raw events go to the shared
 * context listener. The anchor or inline child reports the image id, size, anchoring and offset
 * through the DrawingSink callbacks. On close, the collected values and the span of raw XML go to
 * the drawing listener. The callbacks only store fields, so onEnd reports whatever the last anchor
 * or inline child set.
 */
package com.lanrobex.office.word.drawing;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.NamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ParserListener;
import com.lanrobex.office.parser.drawingml.handlers.AnchorHandler;
import com.lanrobex.office.parser.drawingml.handlers.DrawingSink;
import com.lanrobex.office.parser.drawingml.handlers.InlineHandler;
import com.lanrobex.office.word.ooxml.export.ElementKinds;
import com.lanrobex.office.word.docx.elements.ElementListener;
import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class DrawingHandler extends NamedHandler implements DrawingSink {
	/**
	 * Both listeners are held weakly, and onStart and onEnd call get() on them, so their owners
	 * must keep them reachable for the whole parse.
	 */
	protected WeakReference<ElementListener> drawingRef;
	protected WeakReference<ParserListener> contextRef;
	protected AnchorHandler anchorHandler;
	protected InlineHandler inlineHandler;

	protected String imageId;
	protected int width;
	protected int height;
	protected boolean anchored;
	protected int offset;

	public DrawingHandler(ElementListener drawing, ParserListener context) {
		super("drawing");
		this.drawingRef = new WeakReference<ElementListener>(drawing);
		this.contextRef = new WeakReference<ParserListener>(context);
		this.anchorHandler = new AnchorHandler(this);
		this.inlineHandler = new InlineHandler(this);
	}

	@Override
	protected void onEnd(OfficeXmlParser xmlr) throws ParseException2 {
		super.onEnd(xmlr);
		// The listener redirection begun in onStart is ended before the context is queried for the
		// span.
		xmlr.clearListener();
		try {
			// span of the drawing's raw XML in the source stream
			int lim = this.contextRef.get().read();
			int po = (int) this.contextRef.get().getPosition();
			// The length is the read result minus the position; for example, position 120 and read
			// 180 give an entry starting at 120 that spans 60.
			UnknownPropertyValue prop = new UnknownPropertyValue(ElementKinds.DRAWING, po, lim - po);
			this.drawingRef.get().addDrawing(this.imageId, this.width, this.height, this.anchored, this.offset, prop);
		} catch (IOException err) {
			throw new ParseException2(err);
		}
	}

	@Override
	public void onStart(String localName, Attributes attr, OfficeXmlParser xmlr) throws ParseException2 {
		super.onStart(localName, attr, xmlr);
		ParserListener context = this.contextRef.get();
		try {
			xmlr.setListener(context);
		} catch (IOException err) {
			throw new ParseException2(err);
		}
	}

	@Override
	public void startChild(OfficeXmlParser xmlr, String localName, Attributes attr) throws ParseException2 {
		// The local name is qualified with the attribute found by id -1001 before matching. Only
		// anchor and inline are dispatched, and any other child aborts the parse with
		// ParseException2.
		String kind = qualify(localName, xmlr.findAttributeById(-1001));
		if (kind.compareTo("anchor") == 0) {
			this.dispatch(anchorHandler, xmlr, localName, attr);
		} else if (kind.compareTo("inline") == 0) {
			this.dispatch(inlineHandler, xmlr, localName, attr);
		} else {
			throw new ParseException2();
		}
	}

	@Override
	public void onAnchor(String imageId, int width, int height, boolean anchored, int offset) {
		this.imageId = imageId;
		this.width = width;
		this.height = height;
		this.anchored = anchored;
		this.offset = offset;
	}

	@Override
	public void onInline(String imageId, int width, int height, int offset) {
		this.imageId = imageId;
		this.width = width;
		this.height = height;
		// Inline drawings have no anchoring flag, so it is forced to false, overwriting any value
		// an earlier anchor callback stored.
		this.anchored = false;
		this.offset = offset;
	}
}
