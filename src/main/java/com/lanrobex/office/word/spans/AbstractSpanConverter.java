/*
 * Template for converters that set one property per span: apply stores the value from convert
 * under the number from getCode in the target collection, so subclasses supply only those two
 * methods.
 */
package com.lanrobex.office.word.spans;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

abstract class AbstractSpanConverter implements SpanConverter {

	@Override
	public void apply(Object span, PropertyCollection target, Document2 doc) {
		target.setProperty(getCode(), convert(span, doc));
	}

	protected abstract PropertyValue convert(Object span, Document2 doc);

	protected abstract int getCode();
}
