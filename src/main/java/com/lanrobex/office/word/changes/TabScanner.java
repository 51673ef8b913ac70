package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.documentModel.Document;

import java.util.ArrayList;

/**
 * Collects the tabs of a line and, on a justified line, the spaces that share its slack. The
 * points are then handed out in text order through nextPosition and current.
 */
class TabScanner {
	/**
	 * Holds SpacePoint objects in text order, as nextPosition hands them out.
	 */
	private final ArrayList points = new ArrayList();
	private int next;
	private SpacePoint current;
	private boolean justified;
	private float slack;
	/**
	 * The width added to each space of a justified line.
	 */
	float extraSpace;

	void reset() {
		points.clear();
		next = 0;
		current = null;
		justified = false;
		slack = 0.0F;
		extraSpace = 0.0F;
	}

	void setJustified(boolean justified) {
		this.justified = justified;
	}

	void setSlack(float slack) {
		this.slack = slack;
	}

	/**
	 * Finds the tabs in the text range, and on a justified line the spaces before its last visible
	 * character; the slack is shared out over those spaces.
	 */
	void scan(int offset, int length, Document document) {
		points.clear();
		next = 0;
		current = null;
		// An empty range leaves no points, but extraSpace keeps the value from the previous scan.
		if (length <= 0) {
			return;
		}
		CharSequence text = document.getText(offset, length);
		int last = text.length() - 1;
		// Trailing spaces and tabs are stepped over, so they take no share of the slack; on an
		// all-blank line last ends at -1 and no space qualifies.
		while (last >= 0 && (text.charAt(last) == ' ' || text.charAt(last) == '\t')) {
			last--;
		}
		int spaces = 0;
		int tabs = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			SpacePoint point = null;
			if (c == '\t') {
				point = new SpacePoint();
				point.kind = SpacePoint.KIND_TAB;
				// Tabs are numbered from 0 in each scan.
				point.index = tabs++;
			} else if (c == ' ' && justified && i < last) {
				point = new SpacePoint();
				point.kind = SpacePoint.KIND_SPACE;
				spaces++;
			}
			if (point != null) {
				// Positions are document offsets, not offsets into the scanned text.
				point.position = offset + i;
				points.add(point);
			}
		}
		// For example, a slack of 12 over 4 spaces gives 3 each; the result is 0 when the line is
		// not justified, has no spaces or has no positive slack.
		extraSpace = justified && spaces > 0 && slack > 0 ? slack / spaces : 0.0F;
	}

	/** Starts handing out the points again from the first. */
	void rewind() {
		next = 0;
		current = null;
	}

	/**
	 * The text position of the next point, which becomes current; -1 when there is none.
	 */
	int nextPosition() {
		if (next < points.size()) {
			current = (SpacePoint) points.get(next++);
			return current.position;
		}
		current = null;
		return -1;
	}

	SpacePoint current() {
		return current;
	}
}
