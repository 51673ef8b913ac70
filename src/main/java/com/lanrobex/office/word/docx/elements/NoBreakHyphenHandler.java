/*
 * Unless a delayed property is waiting, writes U+2011 (non-breaking hyphen) into the owning
 * RunTextParser's text, and adds one to pendingTextLength so the next flush closes a run over it.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.handlers.EmptyListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class NoBreakHyphenHandler extends WeakRefHolder implements EmptyListener {
	public NoBreakHyphenHandler(final RunTextParser parser) {
		super(parser);
	}
	@Override
	public void run() {
		if (!((RunTextParser) referent.get()).inRunProperties) ((RunTextParser) referent.get()).writer.writeText("\u2011");
		((RunTextParser) referent.get()).pendingTextLength += 1;
	}
}
