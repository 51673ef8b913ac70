package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.handlers.EmptyListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class SoftHyphenHandler extends WeakRefHolder implements EmptyListener {
	public SoftHyphenHandler(final RunTextParser parser) {
		super(parser);
	}

	@Override
	public void run() {
		if (!((RunTextParser) referent.get()).inRunProperties) {
			((RunTextParser) referent.get()).appendSymbolRun("\ue00b");
		}
	}
}
