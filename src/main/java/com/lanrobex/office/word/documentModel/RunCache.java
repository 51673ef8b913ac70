/*
 * Steps through a Document for span building. It keeps a ParagraphState and a SpanPropertyResolver
 * positioned at the current spot and caches the current section block's segment styles, with two
 * flags each, for the SegmentSource methods. seek(position) repositions both resolvers, opens a
 * section iterator from position to the document end and loads the first block. advance() moves
 * just past the nearer of the paragraph base index and the span end, stopping early at the
 * iterator's next index. It then re-seeks only the resolvers it passed.
 */
package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.implementation.IndexedIterator;
import com.lanrobex.office.word.documentModel.implementation.SegmentIterator;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.documentModel.properties.SpanPropertyResolver;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.util.Vector;

public class RunCache implements SegmentSource {
	/**
	 * Three parallel Vectors share indexes: runs holds the styles, starts the hasNextSegment flags
	 * and lengths the hasPreviousSegment flags, boxed as Boolean; all three stay null until
	 * clearOrFill first finds a block.
	 */
	private Vector starts;

	private Vector lengths;

	private Vector runs;

	/**
	 * Null until seek assigns it; advance treats a null or exhausted iterator as having no further
	 * boundary.
	 */
	private IndexedIterator iterator;

	private boolean atBoundary;

	private boolean advanced;

	private boolean spanChanged;

	private Document source;

	private ParagraphState paragraphState = new ParagraphState();

	private SpanPropertyResolver spanResolver = new SpanPropertyResolver();

	private int position;

	/**
	 * When no block is left, the old entries are cleared, so size() reports 0 instead of stale
	 * styles.
	 */
	private void clearOrFill() {
		if (iterator != null && iterator.hasNext()) {
			if (this.runs == null) {
				this.runs = new Vector();
				this.lengths = new Vector();
				this.starts = new Vector();
			}
			fillRuns();
		} else {
			if (this.runs != null) {
				this.runs.removeAllElements();
				this.lengths.removeAllElements();
				this.starts.removeAllElements();
			}
		}
	}

	private void applyUndo() {
		getParagraphState().seek(
				getSource().getDocument(), getSource(),
				getPosition());
	}

	private void applyRedo() {
		getSpanResolver().seekTo(
				getSource().getDocument(), getSource(),
				getPosition());
	}

	public RunCache(Document source) {
		this.source = source;
	}

	private void fillRuns() {
		runs.removeAllElements();
		lengths.removeAllElements();
		starts.removeAllElements();
		// Each element is itself a SegmentIterator; both flags are read before next(), so they are
		// as they stand just before the step that yields the style stored at that index.
		for (SegmentIterator iter = (SegmentIterator) iterator.next(); iter
				.hasNext();) {
			lengths.add(iter.hasPreviousSegment());
			starts.add(iter.hasNextSegment());
			runs.add(iter.next());
		}
	}

	public StyleBase styleAt(int index) {
		return (StyleBase) runs.elementAt(index);
	}

	public int size() {
		return (runs != null ? runs.size() : 0);
	}

	public ParagraphState getParagraphState() {
		return this.paragraphState;
	}

	public SpanPropertyResolver getSpanResolver() {
		return this.spanResolver;
	}

	public Document getSource() {
		return source;
	}

	public int getPosition() {
		return this.position;
	}

	public boolean hasNextSegment(int index) {
		return ((Boolean) starts.elementAt(index)).booleanValue();
	}

	public boolean hasPreviousSegment(int index) {
		return ((Boolean) lengths.elementAt(index)).booleanValue();
	}

	public boolean isAtBoundary() {
		return atBoundary;
	}

	public boolean isAdvanced() {
		return this.advanced;
	}

	public boolean isSpanChanged() {
		return this.spanChanged;
	}

	public void advance() {
		// For example, with base index 40, span end 25 and next boundary 30, position becomes 26
		// with no boundary, advanced is false and spanChanged is true, so only the span resolver
		// re-seeks; with a boundary at 26 the cache would also refill.
		int paragraphEnd = this.paragraphState.getBaseIndex();
		int spanEnd = this.spanResolver.getSpanEnd();
		int limit;

		if (iterator != null && iterator.hasNext()) {
			limit = iterator.currentIndex();
		} else {
			// no more changes
			limit = Integer.MAX_VALUE;
		}

		final int end = Math.min(paragraphEnd, spanEnd);
		this.position = end + 1;
		this.atBoundary = limit <= this.position;
		if (atBoundary) {
			this.position = limit;
			fillRuns(); // only at a boundary do the runs change
		}
		// advanced is measured against the paragraph's base index, not against the previous
		// position.
		final int oldPosition = paragraphEnd;
		this.advanced = this.position > oldPosition;

		if (advanced) {
			applyUndo();
		}

		if (this.position > spanEnd) {
			spanChanged = true;
		} else {
			spanChanged = false;
		}
		if (this.spanChanged) {
			applyRedo();
		}
	}

	public void seek(int position) {
		this.position = position;

		this.advanced = true;
		applyUndo();
		
		this.spanChanged = true;
		applyRedo();
		
		this.atBoundary = true;
		// Both resolvers are repositioned before the section iterator is replaced and the cache is
		// reloaded.
		iterator = source.getSectionsBetween(position, source.getLength());
		clearOrFill();
	}
}
