/*
 * Produces URLSpan objects for hyperlink stretches. The URL comes from the LinkSource that the
 * constructor creates for each factory instance, not from the StyleBase value handed to urlSpan.
 */
package com.lanrobex.office.word.io.spans;

import android.text.style.URLSpan;

import com.lanrobex.office.word.content.LinkSource;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.StyleOwner;
import com.lanrobex.office.word.documentModel.properties.AbstractResolver;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

final class HyperlinkFactory extends AbstractSpanFactory {

	private LinkSource linkSource;

	public HyperlinkFactory() {
		linkSource = new LinkSource();
	}

	@Override
	protected Object resolveValue(ParagraphState run, AbstractResolver props, StyleOwner styleOwner) {
		return resolveLink(run, props, styleOwner);
	}

	protected Object urlSpan(StyleBase link, Document document) {
		String url = linkSource.getUrl();
		// A null URL raises AssertionError rather than yielding no span, so a link value must not
		// be stored while the source has no URL.
		if (url != null)
			return new URLSpan(url);
		throw new AssertionError();
	}

	@Override
	protected Object buildSpan(Object value, Document document) {
		return urlSpan((StyleBase) value, document);
	}

	protected StyleBase resolveLink(ParagraphState run, AbstractResolver props, StyleOwner styleOwner) {
		return null;
	}

}
