package com.lanrobex.office.parser.drawingml.handlers;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Reads a wp:inline element: the extent (cx, cy), the r:embed of its a:blip and, for anchors, the
 * wp:posOffset of wp:positionH, wherever they stand below it; the rest is skipped.
 */
public class InlineHandler extends ElementHandler2 {
	protected WeakReference<DrawingSink> sinkRef;
	protected String imageId;
	protected int width;
	protected int height;
	protected int offset;
	protected int depth;
	protected boolean inPositionH;
	protected boolean inOffset;
	protected final StringBuilder text = new StringBuilder();

	public InlineHandler(DrawingSink sink) {
		this.sinkRef = new WeakReference<DrawingSink>(sink);
	}

	@Override
	public boolean usesNamespaces() {
		return false;
	}

	@Override
	public void open(String name, Attributes attributes, OfficeXmlParser parser) throws ParseException2 {
		imageId = null;
		width = height = offset = depth = 0;
		inPositionH = inOffset = false;
		super.open(name, attributes, parser);
	}

	@Override
	public void startChild(OfficeXmlParser parser, String name, Attributes attributes) throws ParseException2 {
		depth++;
		String local = name.substring(name.indexOf(':') + 1);
		if (local.equals("extent")) {
			width = readInt(attributes.getValue("cx"));
			height = readInt(attributes.getValue("cy"));
		} else if (local.equals("blip")) {
			imageId = getAttribute(attributes, "embed", parser);
		} else if (local.equals("positionH")) {
			inPositionH = true;
		} else if (local.equals("posOffset") && inPositionH) {
			inOffset = true;
			text.setLength(0);
		}
	}

	@Override
	public void characters(OfficeXmlParser parser, char[] ch, int start, int length) {
		if (inOffset) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void handleEnd(OfficeXmlParser parser, String name) throws ParseException2 {
		if (depth == 0) {
			close(parser);
			parser.popHandler();
			return;
		}
		depth--;
		String local = name.substring(name.indexOf(':') + 1);
		if (local.equals("posOffset") && inOffset) {
			offset = readInt(text.toString().trim());
			inOffset = false;
		} else if (local.equals("positionH")) {
			inPositionH = false;
		}
	}

	@Override
	protected void onEnd(OfficeXmlParser parser) throws ParseException2 {
		super.onEnd(parser);
		sinkRef.get().onInline(imageId, width, height, offset);
	}

	protected static int readInt(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return (int) Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
