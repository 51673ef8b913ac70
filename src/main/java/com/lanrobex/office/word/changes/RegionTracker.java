package com.lanrobex.office.word.changes;

import java.util.ArrayList;

import com.lanrobex.office.word.render.geometry.IntRect;
import com.lanrobex.office.word.render.graphics.Canvas;
import com.lanrobex.office.word.layout.Box2;

/**
 * A stack of clip rectangles keyed by box, plus an optional fixed clip; extent holds the
 * intersection of all of them.
 */
class RegionTracker {

	protected ArrayList entries;

	protected IntRect clip;

	protected IntRect extent;

	protected boolean hasClip;

	protected RegionTracker() {
		entries = new ArrayList();
		clip = null;
		extent = new IntRect(0, 0, 0, 0);
		hasClip = false;
	}

	/**
	 * Add an object to the collection of bounds rectangles.
	 */
	protected void push(Box2 key, IntRect bounds) {
		if ((key != null) && (bounds != null)) {
			entries.add(new RegionEntry(key, bounds));
			// Without a clip yet, the first rectangle becomes the extent instead of intersecting
			// with the empty initial rectangle.
			if (hasClip) {
				extent.intersect(bounds);
			} else {
				extent.set(bounds);
				hasClip = true;
			}
		}
	}

	/**
	 * Reset the list with no clip.
	 */
	protected void reset() {
		entries.clear();
		hasClip = false;
		// if there is a fixed clip, then restore its extent.
		if (clip != null) {
			extent.set(clip);
			hasClip = true;
		} else {
			extent.setBounds(0, 0, 0, 0);
		}
	}
	
	/**
	 * Recompute the extent
	 */
	private void recompute() {
		hasClip = false;
		// if there is a fixed clip, then restore its extent.
		if (clip != null) {
			extent.set(clip);
			hasClip = true;
		} else {
			extent.setBounds(0, 0, 0, 0);
		}
		// recompute clip from the elements.
		for (int n = 0, j = entries.size(); n < j; n++) {
			// Entries are intersected in push order, so the result matches the incremental pushes.
			RegionEntry entry = (RegionEntry) entries.get(n);
			if (hasClip) {
				extent.intersect(entry.rect);
			} else {
				extent.set(entry.rect);
				hasClip = true;
			}
			// take an early exit if we have no area.
			if (!extent.isNonEmpty()) {
				break;
			}
		}
	}

	/**
	 * Pop all entries through the specified root object.
	 * 
	 * @param root
	 */
	protected void popTo(Box2 root) {
		if (root != null) {
			// do a reverse search for the object in the list.
			int offset = -1;
			// Searching from the end finds the most recent push when a box was pushed more than
			// once.
			for (int n = entries.size() - 1; n >= 0; n--) {
				RegionEntry entry = (RegionEntry) entries.get(n);
				if ((entry != null) && (entry.key == root)) {
					offset = n;
					break;
				}
			}
			// only modify the list if the root is actually found in the list.
			if (offset >= 0) {
				// remove the trailing portion starting at offset.
				while (entries.size() > offset) {
					// The matching entry is removed too, not just those pushed after it.
					entries.remove(entries.size() - 1);
				}
				// recompute the structure of the clip elements.
				recompute();
			}
		}
	}

	/**
	 * Apply the clip to the specified graphics device, if there is one.
	 * 
	 * @param g2d
	 */
	protected void applyTo(Canvas g2d) {
		if (hasClip) {
			// With no clip and no entries the canvas is left unclipped.
			g2d.clipTo(extent);
		}
	}

	/**
	 * Set a fixed canvas clip region.
	 */
	protected void setClip(IntRect clipBounds) {
		// Passing null removes the fixed clip; the extent is rebuilt from the entries alone.
		clip = clipBounds;
		recompute();
	}
}
