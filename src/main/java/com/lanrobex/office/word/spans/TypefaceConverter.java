/*
 * Turns a TypefaceSpan into a font reference. It builds a PropertyMap whose property 1700 holds
 * the span's family name, passes it to doc.addFont, and stores the returned int under property
 * 100. It is the only converter here that uses the Document2 argument.
 */
package com.lanrobex.office.word.spans;

import android.text.style.TypefaceSpan;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyMap;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.StringValue;

final class TypefaceConverter extends AbstractSpanConverter {

	protected PropertyValue convertTypeface(TypefaceSpan span, Document2 doc) {
		final PropertyMap pm = new PropertyMap();
		pm.setProperty(1700, new StringValue(span.getFamily()));
		return IntProperty.valueOf(doc.addFont(pm));
	}

	@Override
	protected PropertyValue convert(Object span, Document2 doc) {
		return convertTypeface((TypefaceSpan) span, doc);
	}

	@Override
	protected int getCode() {
		return 100;
	}

}
