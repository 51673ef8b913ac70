/*
 * Turns an AbsoluteSizeSpan into an integer property under code 107 by dividing the span's size by
 * the display density. SpanApplier picks this converter for AbsoluteSizeSpan instances.
 */
package com.lanrobex.office.word.spans;

import android.text.style.AbsoluteSizeSpan;

import com.lanrobex.office.util.DisplayUtil;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

final class AbsoluteSizeConverter extends AbstractSpanConverter {

	protected PropertyValue convertSize(AbsoluteSizeSpan span, Document2 doc) {
		int px = span.getSize();
		// convert pixels to density-independent units
		float scaledSize = px / DisplayUtil.getDisplayMetrics().density;

		// The cast truncates toward zero: a size of 50 at density 3.0 gives 16.67, which is stored
		// as 16.
		return IntProperty.valueOf((int) scaledSize);
	}

	@Override
	protected PropertyValue convert(Object span, Document2 doc) {
		return convertSize((AbsoluteSizeSpan) span, doc);
	}

	@Override
	protected int getCode() {
		return 107;
	}

}
