/*
 * Walks a document range run by run for SpanBuilder and exposes the current run style, property
 * resolver and style owner along with the text to copy. When a run starts a numbered paragraph, it
 * first yields a stretch holding the list label, resolved with the paragraph numbering and a null
 * owner, and then yields the run with its own properties. text holds only the range, so reads
 * subtract startOffset from absolute positions.
 */
package com.lanrobex.office.word.io.spans;

import android.text.Editable;

import com.lanrobex.office.word.documentModel.BasePart;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.StyleOwner;
import com.lanrobex.office.word.documentModel.properties.AbstractResolver;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.changes.LayoutChangeTracker;
import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;
import com.lanrobex.office.word.layout.LeafBox;
import com.lanrobex.office.word.layout.ListItemInfo;
import com.lanrobex.office.word.numbering.NumberingResolver;

import java.util.List;

final class SpanRunIterator {
	
	/**
	 * position is the absolute start of the current run and is clamped to endOffset once the range
	 * is used up; previousPosition is the start of the run before it.
	 */
	private int position;
	private boolean hasCurrent;
	private int startOffset;
	private int endOffset;
	private CharSequence text;
	private BasePart runIterator;
	private ParagraphState run;
	private AbstractResolver props;
	private Document document;
	private StyleOwner owner;
	private int previousPosition;
	private LayoutChangeTracker editor;
	/**
	 * pendingText is a label still to be yielded; lastText is the label just stepped past, which
	 * appendTo copies from its second character because currentChar supplied the first.
	 */
	private CharSequence pendingText;
	private CharSequence lastText;

	// List number of the paragraph followed by its suffix, or null if there is none.
	protected static CharSequence resolveListPrefix(LayoutChangeTracker editor, ParagraphState run) {
		CharSequence prefix = null;
		List<BoxIterator> path = editor.pathTo(run.getBaseLevel(), null);
		if (path != null) {
			int lookup = path.size();
			if (lookup >= 1) {
				// Only the last iterator in the path is checked, and it must point at a leaf box
				// that carries list info.
				BoxIterator currentLeaf = path.get(lookup - 1);
				if (currentLeaf != null && currentLeaf.hasNext()) {
					Box2 currentBox = currentLeaf.currentBox();
					if (currentBox.getType() == Box2.TYPE_LEAF) {
						ListItemInfo listItemInfo = ((LeafBox) currentBox).getListItemInfo();
						if (listItemInfo != null) {
							String lvl = NumberingResolver.getLabel(editor.getContext().getResources(), listItemInfo, run);
							if (lvl != null && lvl.length() > 0) {
								StringBuilder prefixBuilder = new StringBuilder(lvl);
								// Suffix 0 appends a tab, 1 a space, and any other value nothing,
								// so label "3." with suffix 0 becomes "3.\t".
								switch (run.getNumbering().getSuffix()) {
								case 0:
									prefixBuilder.append('\t');
									break;
								case 1:
									prefixBuilder.append(' ');
									break;
								}
								prefix = prefixBuilder;
							}
						}
					}
				}
			}
		}
		return prefix;
	}

	private boolean hasRunAt() {
		return ((run.getNumId() >= 0));
	}

	private boolean isInRun() {
		// A label is looked up only when position equals the run's getBaseLevel() value and
		// getNumId() is non-negative.
		return (isAtRunEnd() && hasRunAt());
	}

	private boolean isAtRunEnd() {
		return (position == run.getBaseLevel());
	}

	public void appendTo(Editable sb) {
		if (lastText != null) {
			sb.append(lastText, 1, lastText.length());
		} else {
			// Copies the rest of the previous run, whose first character currentChar already
			// supplied, hence the +1. Example: startOffset 10 and runs starting at 10 and 14 copy
			// text indexes 1 to 4.
			sb.append(text, ((previousPosition + 1) - startOffset), (position - startOffset));
		}
	}

	public char currentChar() {
		if (!hasCurrent)
			throw new AssertionError();
		return (pendingText != null) ? pendingText.charAt(0) : text.charAt(position - startOffset);
	}
	
	public StyleOwner getOwner() {
		return owner;
	}

	public ParagraphState getRun() {
		return run;
	}

	public AbstractResolver getProps() {
		return props;
	}

	public boolean hasMore() {
		return hasCurrent;
	}

	public void advance() {
		if (!hasCurrent) {
			throw new AssertionError();
		}
		// With a label pending, position stays put and only the resolver switches to the run's own
		// properties, so the run's text follows the label as a separate stretch.
		if (pendingText == null) {
			runIterator.moveToNextRun();
			previousPosition = position;
			position = runIterator.getPosition();
			// A next run starting at or past endOffset ends the walk, and clamping position keeps
			// appendTo inside the range.
			hasCurrent = (position < endOffset);
			if (!hasCurrent) {
				position = endOffset;
			} else {
				run = runIterator.getRunStyle();
				pendingText = (!isInRun()) ? null : resolveListPrefix(editor, run);
				if (pendingText != null) {
					props = run.getNumbering();
					owner = null;
				} else {
					props = runIterator.getRunProps();
					owner = runIterator;
				}
			}
			lastText = null;
		} else {
			props = runIterator.getRunProps();
			owner = runIterator;
			lastText = pendingText;
			pendingText = null;
		}
	}

	public SpanRunIterator(LayoutChangeTracker editor, int startPosition, int endPosition) {
		if (startPosition < 0 || startPosition > endPosition)
			throw new AssertionError();
		// An empty range starts exhausted and leaves the other fields unset.
		if (startPosition != endPosition) {
			hasCurrent = true;
			startOffset = startPosition;
			this.endOffset = endPosition;
			this.editor = editor;
			document = editor.getContext();
			text = document.getText(startPosition, endPosition - startPosition);
			runIterator = new BasePart(document);
			runIterator.seek(startPosition);
			position = startPosition;
			previousPosition = startPosition;
			run = runIterator.getRunStyle();
			pendingText = (!isInRun()) ? null : resolveListPrefix(editor, run);
			if (pendingText != null) {
				props = run.getNumbering();
				owner = null;
			} else {
				props = runIterator.getRunProps();
				owner = runIterator;
			}
			lastText = null;
		} else {
			hasCurrent = false;
		}
	}

}
