package com.lanrobex.office.parser.drawingml.handlers;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

/**
 * Reads a wp:anchor element as InlineHandler reads wp:inline, and reports it as anchored.
 */
public class AnchorHandler extends InlineHandler {
	public AnchorHandler(DrawingSink sink) {
		super(sink);
	}

	@Override
	protected void onEnd(OfficeXmlParser parser) throws ParseException2 {
		sinkRef.get().onAnchor(imageId, width, height, true, offset);
	}
}
