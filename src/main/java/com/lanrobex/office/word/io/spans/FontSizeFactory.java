/*
 * Turns character property 107 into an AbsoluteSizeSpan measured in pixels.
 */
package com.lanrobex.office.word.io.spans;

import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;

import com.lanrobex.office.util.DisplayUtil;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

final class FontSizeFactory extends CharacterFactory {

	protected Object absoluteSizeSpan(IntProperty prop, Document document) {
		DisplayMetrics metrics = DisplayUtil.getMetrics();
		float pts = prop.getIntValue();
		// The size is scaled by display density and truncated: 12 at density 2.0 gives 24 pixels,
		// and 11 at density 1.5 gives 16.
		int pixels = (int) (metrics.density * pts);
		return new AbsoluteSizeSpan(pixels);
	}

	@Override
	protected Object buildSpan(Object value, Document document) {
		return absoluteSizeSpan((IntProperty) value, document);
	}

	@Override
	protected int typeCode() {
		return 107;
	}

}
