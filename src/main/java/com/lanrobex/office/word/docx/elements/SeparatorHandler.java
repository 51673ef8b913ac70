package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.handlers.EmptyListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class SeparatorHandler extends WeakRefHolder implements EmptyListener {
	public SeparatorHandler(final RunTextParser parser) {
		super(parser);
	}

	@Override
	public void run() {
		if (!((RunTextParser) referent.get()).inRunProperties) {
			((RunTextParser) referent.get()).appendSymbolRun("\ue008");
		}
	}
}
