/*
 * Produces paragraph leading-margin spans: resolveIndent gathers the run's indent properties into
 * an IndentInfo, and buildSpan converts that into a LeadingMarginSpan. A null IndentInfo, which
 * comes back when the leading and hanging indents are both zero, gives no span, and
 * IndentInfo.equals lets consecutive runs with equal indents share one span.
 */
package com.lanrobex.office.word.io.spans;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.StyleOwner;
import com.lanrobex.office.word.documentModel.properties.AbstractResolver;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;

final class IndentFactory extends ParagraphFactory {
	
	@Override
	protected Object resolveValue(ParagraphState run, AbstractResolver props, StyleOwner styleOwner) {
		return resolveIndent(run, props, styleOwner);
	}

	protected Object indentSpan(IndentInfo indent, Document document) {
		return indent.toSpan();
	}

	@Override
	protected Object buildSpan(Object value, Document document) {
		return indentSpan((IndentInfo) value, document);
	}

	protected IndentInfo resolveIndent(ParagraphState run, AbstractResolver props, StyleOwner styleOwner) {
		return IndentInfo.fromAttributes(run);
	}

}
