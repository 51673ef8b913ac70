/*
 * Converts a document range into styled text while holding the editor's monitor. SpanRunIterator
 * walks the range run by run, the text is copied into a SpannableStringBuilder, and each cached
 * factory emits a span whenever the value it tracks changes, with a final flush at the end.
 */
package com.lanrobex.office.word.io.spans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.lanrobex.office.util.ArgbHolder;
import com.lanrobex.office.word.changes.LayoutChangeTracker;

import java.lang.ref.WeakReference;

import junit.framework.Assert;

public final class SpanBuilder {
	
	/**
	 * The factories keep state, but update resets each of them at the start of every build, so an
	 * array rebuilt after collection behaves the same.
	 */
	private static WeakReference cachedFactories = new WeakReference(null);

	private static SpanFactory[] createFactories() {
		return new SpanFactory[] {
			new StyleFactory(),
			new ForegroundColorFactory(),
			new BackgroundColorFactory(),
			new UnderlineFactory(),
			new StrikethroughFactory(),
			new SuperscriptSpanFactory(),
			new FontSizeFactory(),
			new FontFamilyFactory(),
			new HyperlinkFactory()
		};
	}
	
	public static CharSequence buildStyledText(LayoutChangeTracker editor, int startPosition, int endPosition) {
		SpannableStringBuilder sb = null;
		synchronized (editor) {
			Assert.assertTrue(startPosition >= 0);
			Assert.assertTrue(startPosition <= endPosition);
			// An empty range returns null, not empty text.
			if (startPosition != endPosition) {
				SpanRunIterator iter = new SpanRunIterator(editor, startPosition, endPosition);
				if (iter.hasMore()) {
					SpanFactory[] factories = getFactories();
					for (SpanFactory value : factories) {
						value.update(iter.getRun(), iter.getProps(), iter.getOwner(), 0);
					}
					sb = new SpannableStringBuilder();
					sb.append(iter.currentChar());
					ArgbHolder argbHolder = new ArgbHolder();
					do {
						// Read before advancing because it describes the run being finished.
						boolean isSpecialText = iter.getProps().hasSpecialContent();
						iter.advance();
						iter.appendTo(sb);
						if (iter.hasMore()) {
							sb.append(iter.currentChar());
						}
						// Removes one character of the finished run: the last one in sb, or the
						// one before it when the next run's first character is already appended.
						if (isSpecialText) {
							int position = sb.length() - 1;
							if (iter.hasMore()) {
								position--;
							}
							sb.delete(position, position + 1);
						}
							for (SpanFactory value : factories) {
								Object span;
								int end = sb.length();
								// While runs remain, sb ends with the next run's first character,
								// so end is that run's start; after the last run, resolveSpan
								// flushes each pending value instead.
								if (iter.hasMore()) {
									end--;
									span = value.replace(iter.getRun(), iter.getProps(), iter.getOwner(), end, argbHolder);
								} else {
									span = value.resolveSpan(editor.getContext(), argbHolder);
								}
								if (span != null && end > argbHolder.start) {
									int spanType = value.spanType();
									// Only character spans lose a final newline; paragraph spans
									// keep it.
									if (sb.charAt(end - 1) == '\n' && spanType == Spanned.SPAN_EXCLUSIVE_INCLUSIVE) {
										end -= 1;
									}
									sb.setSpan(span, argbHolder.start, end, spanType);
								}
							}
					} while (iter.hasMore());
				}
			}
			return sb;
		}	
	}

	private static SpanFactory[] getFactories() {
		SpanFactory[] factories = (SpanFactory[]) cachedFactories.get();
		if (factories == null) {
			factories = createFactories();
			cachedFactories = new WeakReference(factories);
		}
		return factories;
	}

}
