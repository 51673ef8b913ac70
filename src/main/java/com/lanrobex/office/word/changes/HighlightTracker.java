package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.documentModel.Document;

/**
 * The highlight range the renderer is in: while active, its colour replaces the runs' own
 * highlight up to end (-1: no boundary ahead). The documents keep no highlight ranges apart from
 * the run properties, so a seek finds none.
 */
class HighlightTracker {
	boolean active;
	int color = -1;
	int end = -1;

	void reset() {
		active = false;
		color = -1;
		end = -1;
	}

	void seek(Document document, int offset) {
		// A seek only clears the state, so the tracker is always inactive right after it.
		reset();
	}
}
