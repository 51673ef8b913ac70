/*
 * Keeps one entry per section, sorted by start position, and finds the section of a text position
 * by binary search. Section views are created on demand and cached in their entries. Insert and
 * remove notices first shift the starts of later sections. They then reach the listeners on the
 * affected section's view, with offsets made relative to that section's start.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.TextChangeListener;
import com.lanrobex.office.word.documentModel.TextContainer;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.tempfiles.TempFilesDeadException;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PositionalDocument extends TextDocument implements TextContainer {
    private static final long serialVersionUID = 8901766650033147240L;

    @Override
	public EditTransactionRecorder getPositionCache() {
		return getView();
	}

	public PositionalDocument(DocumentContent content, int allowedTransactions)
			throws TempFilesDeadException, FileNotFoundException {
		super(content, allowedTransactions, true);
	}

	/**
	 * Raw list of PositionEntry objects; it must stay sorted ascending by position, since isBoldAt
	 * binary-searches it and RangeView indexes into it directly.
	 */
	ArrayList entries = new ArrayList();

	/**
	 * Transient, hence null after deserialization; both are recreated lazily, and the one key
	 * object is reused on every lookup.
	 */
	transient PositionEntry searchKey = null;
	transient PositionComparator comparator = null;

	/**
	 * Returns the index of the section containing pos, or -1 when pos lies before the first entry
	 * or the list is empty. With starts 0, 10 and 25, pos 12 has insertion point 2, so
	 * binarySearch returns -3 and -(-3)-2 gives 1. Pos 25 matches exactly and gives 2, so a
	 * boundary position belongs to the later section.
	 */
	int isBoldAt(int pos) {
		if (searchKey == null)
			searchKey = new PositionEntry();

		if (comparator == null)
			comparator = new PositionComparator();
		searchKey.position = pos;
		int index = Collections.binarySearch(entries, searchKey, comparator);
		if (index < 0) {
			// no exact match: take the entry before the insertion point
			index = -index - 2;
		}

		if (index == entries.size()) {
			index--;
		}

		if (index < 0 || index >= entries.size() // index out of range
				|| ((PositionEntry) entries.get(index)).position > pos // belongs to a previous section
				|| (index < entries.size() - 1 && pos > ((PositionEntry) entries
						.get(index + 1)).position) // belongs to a following section
				) {
			index = -1;
		}
		return index;
	}

	@Override
	public DocumentWriter getRange(int pos) {
		PositionEntry entry = (PositionEntry) entries.get(pos);
		if (entry.range == null) {
			entry.range = new RangeView(this, pos);
		}
		return entry.range;
	}

	@Override
	public StyleBase getProperties(int position) {
		return ((PositionEntry) entries.get(position)).properties;
	}

	public SectionBreakTracker getView() {
		if (positionCache == null) {
			positionCache = new SectionBreakTracker(this);
		}
		return (SectionBreakTracker) positionCache;
	}

	@Override
	public int getEntryCount() {
		return entries.size();
	}

	@Override
	void notifyObserversRange(int start, int length) {
		// A section with no view yet has no listeners, so nothing is sent; offsets are made
		// relative to the section start.
		int section = isBoldAt(start);
		PositionEntry entry = (PositionEntry) entries.get(section);
		ArrayList listeners;
		if (entry.range != null) {
			listeners = entry.range.listeners;
		} else {
			return;
		}
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			TextChangeListener listener = (TextChangeListener) iter
					.next();
			listener.onRangeChanged(start - entry.position, length);
		}
	}

	@Override
	void notifyObserversAfterChange() {
		PositionEntry entry = (PositionEntry) entries.get(entries.size() - 1);
		ArrayList listeners;
		if (entry.range != null) {
			listeners = entry.range.listeners;
		} else {
			return;
		}
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			TextChangeListener listener = (TextChangeListener) iter
					.next();
			listener.onChangesApplied();
		}
	}

	@Override
	void notifyObserversRemove(int start, int length) {
		int section = isBoldAt(start);

		int size = entries.size();
		// Later sections move back by length so their views keep correct starts. With starts 0, 10
		// and 25, deleting 3 characters at 12 moves the last start to 22 and reports offset 2.
		for (int i = section + 1; i < size; i++) {
			((PositionEntry) entries.get(i)).position -= length;
		}

		PositionEntry entry = (PositionEntry) entries.get(section);
		ArrayList listeners;
		if (entry.range != null) {
			listeners = entry.range.listeners;
		} else {
			return;
		}
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			TextChangeListener listener = (TextChangeListener) iter
					.next();
			listener.onTextDeleted(start - entry.position, length);
		}
	}

	@Override
	void notifyObserversInsert(int start, int length) {
		int section = isBoldAt(start);

		int size = entries.size();
		// Later sections shift forward in the same way; an insert exactly at a section start lands
		// in that section, and its own start stays put.
		for (int i = section + 1; i < size; i++) {
			((PositionEntry) entries.get(i)).position += length;
		}

		PositionEntry entry = (PositionEntry) entries.get(section);
		ArrayList listeners;
		if (entry.range != null) {
			listeners = entry.range.listeners;
		} else {
			return;
		}
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			TextChangeListener listener = (TextChangeListener) iter
					.next();
			listener.onTextInserted(start - entry.position, length);
		}
	}

}
