/*
 * Marks its spans SPAN_PARAGRAPH, so SpanBuilder keeps a trailing newline inside them.
 */
package com.lanrobex.office.word.io.spans;

import android.text.Spannable;

abstract class ParagraphFactory extends AbstractSpanFactory {

	@Override
	public int spanType() {
		return Spannable.SPAN_PARAGRAPH;
	}

}
