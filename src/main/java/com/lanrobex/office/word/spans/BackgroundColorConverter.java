/*
 * Maps a BackgroundColorSpan to property 109 by wrapping the span's packed color int in an
 * AutoIntValue. The Document2 argument is not used here.
 */
package com.lanrobex.office.word.spans;

import android.text.style.BackgroundColorSpan;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

final class BackgroundColorConverter extends AbstractSpanConverter {

	protected PropertyValue convertBackground(BackgroundColorSpan span, Document2 doc) {
		return new AutoIntValue(span.getBackgroundColor());
	}

	@Override
	protected PropertyValue convert(Object span, Document2 doc) {
		// The cast relies on SpanApplier picking this converter only for BackgroundColorSpan
		// instances.
		return convertBackground((BackgroundColorSpan) span, doc);
	}

	@Override
	protected int getCode() {
		return 109;
	}

}
