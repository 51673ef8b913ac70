/*
 * Writes one span's formatting into a target property collection, given the document.
 */
package com.lanrobex.office.word.spans;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;

interface SpanConverter {

	void apply(Object span, PropertyCollection target, Document2 doc);
}
