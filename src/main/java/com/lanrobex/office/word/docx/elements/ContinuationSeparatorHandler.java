package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.handlers.EmptyListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

/**
 * Emits the continuation-separator marker unless a delayed property is pending.
 */
class ContinuationSeparatorHandler extends WeakRefHolder implements EmptyListener {
	public ContinuationSeparatorHandler(final RunTextParser parser) {
		super(parser);
	}

	@Override
	public void run() {
		if (!((RunTextParser) referent.get()).inRunProperties) {
			((RunTextParser) referent.get()).appendSymbolRun("\ue009");
		}
	}
}
