package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.documentModel.properties.SpanPropertyResolver;

/**
 * A RunCache under the names the span builder walks runs by.
 */
public class BasePart extends RunCache implements StyleOwner {
	public BasePart(Document source) {
		super(source);
	}

	public void moveToNextRun() {
		// Each of these names only forwards to RunCache, so any change in behaviour belongs there.
		advance();
	}

	public ParagraphState getRunStyle() {
		return getParagraphState();
	}

	public SpanPropertyResolver getRunProps() {
		return getSpanResolver();
	}
}
