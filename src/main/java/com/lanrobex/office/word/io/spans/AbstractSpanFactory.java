/*
 * Base for the span factories. Each instance remembers the value it last resolved and the offset
 * where that value began, so SpanBuilder can feed it one run after another and get back a finished
 * span only when the value changes. Subclasses supply resolveValue, which reads a run's
 * properties, and buildSpan, which turns a stored value into an Android span.
 */
package com.lanrobex.office.word.io.spans;

import android.text.Spanned;

import com.lanrobex.office.util.ArgbHolder;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.StyleOwner;
import com.lanrobex.office.word.documentModel.properties.AbstractResolver;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;

abstract class AbstractSpanFactory implements SpanFactory {
	
	private int start;
	private Object value;

	@Override
	public int spanType() {
		return Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
	}
	
	protected final Object getValue() {
		return value;
	}

	@Override
	public final void update(ParagraphState run, AbstractResolver props, StyleOwner styleOwner, int offset) {
		start = offset;
		value = resolveValue(run, props, styleOwner);
	}

	@Override
	public final Object resolveSpan(Document document, ArgbHolder argbHolder) {
		// Flushes the pending value at the end of the range without reading a new one.
		argbHolder.start = start;
		return (value != null) ? buildSpan(value, document) : null;
	}

	@Override
	public final Object replace(ParagraphState run, AbstractResolver props, StyleOwner styleOwner, int offset, ArgbHolder argbHolder) {
		Object returnValue = null;
		Object newValue = resolveValue(run, props, styleOwner);
		// Values count as unchanged when they are the same reference or equal by equals, and two
		// nulls are unchanged too. Example: bold from offset 0 and then plain at offset 5 puts 0
		// in the holder, moves start to 5 and returns the bold span, which the caller sets over 0
		// to 5.
		if ((newValue != value) && ((newValue == null) || (value == null) || !newValue.equals(value))) {
			argbHolder.start = start;
			start = offset;
			returnValue = (value != null) ? buildSpan(value, run.getDocument()) : null;
			value = newValue;
		}
		return returnValue;
	}

	protected abstract Object buildSpan(Object value, Document document);

	protected abstract Object resolveValue(ParagraphState run, AbstractResolver props, StyleOwner styleOwner);

}
