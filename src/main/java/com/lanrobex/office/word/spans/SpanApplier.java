/*
 * Turns the formatting of an Android Spanned into document edits. applySpans cuts the text into
 * runs at span transitions. For each run, convertStyles uses converterFor to merge the run's spans
 * into one property set, which is then applied at the run's document position. A second pass sets
 * hyperlinks from URLSpans. One SpanApplier, holding one converter per span type, is cached behind
 * a weak reference.
 */
package com.lanrobex.office.word.spans;

import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.lang.ref.WeakReference;

/**
 * Applies the character spans of a Spanned to a document as character
 * properties, and its URL spans as hyperlinks.
 * 
 * Each span is handled by an instance of SpanConverter, which processes exactly
 * one type of span (e.g. bold or italic.)
 */
public final class SpanApplier {

	private StyleSpanConverter styleConverter = new StyleSpanConverter();
	private ForegroundColorConverter foregroundConverter = new ForegroundColorConverter();
	private BackgroundColorConverter backgroundConverter = new BackgroundColorConverter();
	private UnderlineConverter underlineConverter = new UnderlineConverter();
	private StrikethroughConverter strikeConverter = new StrikethroughConverter();
	private SuperscriptConverter superscriptConverter = new SuperscriptConverter();
	private SubscriptConverter subscriptConverter = new SubscriptConverter();
	private AbsoluteSizeConverter sizeConverter = new AbsoluteSizeConverter();
	private TypefaceConverter typefaceConverter = new TypefaceConverter();

	/**
	 * Reused while it stays empty. Once filled, it goes to the caller and is dropped here, so this
	 * class never writes to a returned style again.
	 */
	private CharacterPropertyIds props;

	/**
	 * Convert all styles in the list and write them into a
	 * {@link CharacterPropertyIds} instance. Returns null if nothing was set.
	 */
	private StyleBase convertStyles(CharacterStyle[] styles, Document2 doc) {
		if (props == null) {
			props = new CharacterPropertyIds();
		}
		for (CharacterStyle s : styles) {
			final SpanConverter conv = converterFor(s);
			if (conv != null) {
				conv.apply(s, props, doc);
			}
		}
		StyleBase result;
		if (props.isEmpty()) {
			result = null;
		} else {
			result = props;
			props = null;
		}
		return result;
	}

	/**
	 * Get the converter for a single instance of Spanned mark class using
	 * instanceof.
	 */
	private SpanConverter converterFor(Object s) {
		// Span types not listed here yield null and are skipped. This includes URLSpan, even
		// though it is a CharacterStyle; links come from the second loop of applySpans.
		if (s instanceof StyleSpan) {
			return styleConverter;
		} else if (s instanceof UnderlineSpan) {
			return underlineConverter;
		} else if (s instanceof AbsoluteSizeSpan) {
			return sizeConverter;
		} else if (s instanceof ForegroundColorSpan) {
			return foregroundConverter;
		} else if (s instanceof BackgroundColorSpan) {
			return backgroundConverter;
		} else if (s instanceof StrikethroughSpan) {
			return strikeConverter;
		} else if (s instanceof SuperscriptSpan) {
			return superscriptConverter;
		} else if (s instanceof SubscriptSpan) {
			return subscriptConverter;
		} else if (s instanceof TypefaceSpan) {
			return typefaceConverter;
		} else {
			return null;
		}
	}

	/**
	 * baseStart is the document position of the first character of src, so a run [i, next) of src
	 * is styled at baseStart+i with length next-i.
	 */
	public static void applySpans(Spanned src, DocumentWriter out, int baseStart) {
		final int len = src.length();
		SpanApplier conv = getInstance();
		for (int i = 0; i < len;) {
			final int next = src.nextSpanTransition(i, len, CharacterStyle.class);
			// nextSpanTransition stops wherever any CharacterStyle starts or ends, so the spans
			// found at i hold for the whole run. Example: bold on 0..5 of 11 characters gives runs
			// [0,5) bold and [5,11) unstyled; for the second run convertStyles returns null and
			// nothing is applied.
			final CharacterStyle[] marks = src.getSpans(i, i + 1, CharacterStyle.class);
			StyleBase style = conv.convertStyles(marks, out.getDocument());
			if (style != null) {
				out.applyStyle(baseStart + i, next - i, style);
			}
			i = next;
		}
		for (int i = 0; i < len;) {
			final int next = src.nextSpanTransition(i, len, URLSpan.class);
			final URLSpan[] urls = src.getSpans(i, i + 1, URLSpan.class);
			// When several links overlap a run, only the first one is used.
			if (urls != null && urls.length > 0) {
				out.setHyperlink(baseStart + i, next - i, urls[0].getURL());
			}
			i = next;
		}
	}

	private static WeakReference instance;

	/**
	 * Once the collector clears the reference, a fresh SpanApplier with new converters takes its
	 * place.
	 */
	private static SpanApplier getInstance() {
		SpanApplier converter = null;
		if (instance != null) {
			converter = (SpanApplier) instance.get();
		}
		if (converter == null) {
			converter = new SpanApplier();
			instance = new WeakReference(converter);
		}
		return converter;
	}
}
