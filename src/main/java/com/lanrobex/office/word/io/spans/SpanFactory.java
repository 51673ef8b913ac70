/*
 * Contract between SpanBuilder and the span factories. update seeds a factory at the first run,
 * replace is called at each later run boundary and returns the span that just ended, and
 * resolveSpan flushes the last one; both write that span's start into the ArgbHolder.
 */
package com.lanrobex.office.word.io.spans;

import com.lanrobex.office.util.ArgbHolder;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.StyleOwner;
import com.lanrobex.office.word.documentModel.properties.AbstractResolver;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;

interface SpanFactory {
	
	int spanType();
	
	void update(ParagraphState run, AbstractResolver props, StyleOwner styleOwner, int offset);
	Object resolveSpan(Document document, ArgbHolder argbHolder);
	Object replace(ParagraphState run, AbstractResolver props, StyleOwner styleOwner, int offset, ArgbHolder argbHolder);

}
