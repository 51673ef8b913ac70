package com.lanrobex.office.word.changes;

import java.lang.ref.WeakReference;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.render.geometry.IntRange;

/**
 * A strategy that decides which range of the document is laid out in a pass
 * of the background loader.
 */
public abstract class CacheStrategy {
	/**
	 * The tracker that this object is currently paired with.
	 */
	protected WeakReference ownerRef;
	/**
	 * Whether the completion bit is set.
	 */
	public boolean complete;

	/**
	 * Paragraph property lookup at the specified offset.
	 */
	protected final int paragraphStart(int offset) {
		// Throws if the tracker has been collected or no tracker was attached, since the weak
		// reference is then cleared or null.
		return getDocument().getProperty(offset,
				PropertyScope.paragraphProperties);
	}

	protected final int paragraphEnd(int offset) {
		return getDocument().getPropertyEnd(offset,
				PropertyScope.paragraphProperties);
	}

	protected final Document getDocument() {
		// The strategy holds the tracker only weakly, so it cannot keep a discarded tracker alive.
		return ((LayoutChangeTracker) ownerRef.get()).context;
	}

	/**
	 * Pair this strategy with a tracker, held weakly.
	 */
	public void attach(LayoutChangeTracker owner) {
		// Replaces any earlier pairing; the strategy serves one tracker at a time.
		ownerRef = new WeakReference(owner);
	}
	/**
	 * Reset the state of this strategy.
	 */
	public abstract void reset();
	/**
	 * Compute the range to lay out around the specified offset.
	 */
	public abstract IntRange getPage(int offset, int from, int count);
}
