/*
 * Recomputes the list counters stored on the leaf box at each paragraph start across a document
 * range, and records in the tracker's offsetIndex the ranges whose numbering changed. layout walks
 * the range paragraph by paragraph with a stack of box iterators. For each paragraph,
 * applyNumbering loads its paragraph state, and resolveNumbers takes the counters of the nearest
 * earlier item at the same list level, from a per-level cache or by a backward scan through
 * NumberingVisitor, and then increments them. The cache and the shared paragraph state are cleared
 * after each layout call.
 */
package com.lanrobex.office.word.changes;

import com.lanrobex.office.util.ArgbHolder;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.layout.BoxIterator;
import com.lanrobex.office.word.layout.LeafBox;
import com.lanrobex.office.word.layout.ListItemInfo;

import java.util.ArrayList;
import java.util.List;

/** Lays out list numbering for ranges of the document.
 **/
public final class NumberingLayout {

	private final NumberingVisitor collector = new NumberingVisitor();
	private final ArgbHolder metrics = new ArgbHolder();
	/**
	 * Counters last produced for each list level, indexed by level; a null entry means not yet
	 * computed. It lives only for one layoutRange call.
	 */
	private ArrayList cache = new ArrayList();
	/**
	 * Reloaded for each paragraph by applyNumbering; its base index also sets the step to the next
	 * paragraph.
	 */
	ParagraphState numberingModel = new ParagraphState(true);
	
	/** Builds the initial counters for every level up to depth. */
	private int[] computeLevels(Document2 document, int index, int depth) {
		int[] levels = new int[depth + 1];
		for (int i = 0; i <= depth; i++) {
			levels[i] = numberingModel.getNumbering().getStartValue(i);
		}
		return levels;
	}
	
	/**
	 * Scans backward from the current position, over copies of the iterators, for the nearest leaf
	 * box whose list item resolves to level index, and returns its counters or null.
	 */
	private int[] computeNumbers(List iterators, int index) {
		collector.target = index;
		ListUtil.trimAfter(iterators, collector);
		int[] numbers = collector.values;
		// Cleared so that a later scan which finds nothing returns null instead of this result.
		collector.values = null;
		return numbers;
	}
	
	private int[] resolveNumbers(Document2 document, List iterators, int index, int depth) { 
		// Get levels from cache or compute.
		int[] levels = (index < cache.size()) ? (int[]) cache.get(index) : null;
		if (levels == null) levels = computeNumbers(iterators, index);
		if (levels != null) {
			int[] paraLevels = computeLevels(document, index, depth);
			// Seeds with start values, then overlays the earlier counters: earlier [3,1] at depth
			// 1 gives [3,1], then [3,2]. If a positive maximum is exceeded, the counter restarts
			// at the restart value.
			System.arraycopy(levels, 0, paraLevels, 0, Math.min(levels.length, paraLevels.length));
			if (depth < levels.length) {
				++paraLevels[depth];
				int max = numberingModel.getNumbering().getMaxValue();
				if (max > 0) {
					if (paraLevels[depth] > max) {
						paraLevels[depth] = numberingModel.getNumbering().getRestartValue();
					}
				}
			}
			levels = paraLevels;
		}
		// No earlier item at this level was found, so the start values are used without an
		// increment.
		if (levels == null) levels = computeLevels(document, index, depth);
		
		// Ensure space.
		while (index >= this.cache.size()) {
			cache.add(null);
		}
		
		// Cache whatever we compute and return.
		cache.set(index, levels);

		return levels;
	}
	
	private boolean applyNumbering(Document document, LeafBox box, int index, List iterators) {
		boolean modified = false;
		numberingModel.load(document.getModel(), document, index);
		int level = numberingModel.getLevel();
		// Level -1 means the paragraph is not a list item: any list info is dropped, and a change
		// is reported only if some was there.
		if (level == -1) {
			if (box.getListItemInfo() != null) {
				modified = true;
			}
			box.setListItemInfo(null);
		} else {
			int ilevel = numberingModel.getTableLevel();
			int ldepth = numberingModel.getTableCell();
			int[] numbers = resolveNumbers(document.getModel(), iterators, level, ldepth);

			ListItemInfo info = box.getListItemInfo();
			if (info == null) {
				info = new ListItemInfo();
			}
			int[] oldNumbers = info.counters;
			// A change is reported when the array length, the level or any counter differs.
			if (oldNumbers == null || oldNumbers.length != numbers.length || info.level != ilevel) {
				modified = true;
			} else {
				for (int x = 0; x < numbers.length; x++) {
					if (numbers[x] != oldNumbers[x]) {
						modified = true;
						break;
					}
				}
			}
			info.counters = numbers;
			info.level = ilevel;
			box.setListItemInfo(info);
		}
		return modified;
	}
	
	private boolean layoutRange(LayoutChangeTracker spec, int index, int length) {
		int limit = index + length;
		Document document = spec.context;
		
		// Find the paragraph run containing the index.
		int ldepth = document.getRunStart(index, PropertyScope.paragraphProperties);
		int hdepth = document.getRunLength(index, PropertyScope.paragraphProperties);
		// When the paragraph run is shorter than the range, start from the run's start and widen
		// hdepth by the distance moved back.
		if (hdepth < length) {
			hdepth += index - ldepth;
			index = ldepth;
		}

		// Get traversal to first leaf box.
		List iterators = spec.pathTo(index, metrics);
		if (iterators.size() < 1) {
			return false;
		}
		int shift = metrics.value;
		collector.setDocument(document.getModel());
		// The first paragraph is numbered only when index sits at its run start.
		boolean modified = ldepth == index
				? applyNumbering(document, (LeafBox) ((BoxIterator) iterators.get(iterators.size() - 1)).currentBox(), index, iterators)
				: false;
		// metrics.value, filled in by pathTo, moves the first range back. For example, index 40,
		// shift 2 and hdepth 10 give the range 38 of length 12 and next pos 50.
		int start = index - shift;
		int step = hdepth + shift;
		boolean changed = false;
		if (modified) {
			spec.offsetIndex.addRange(start, step);
			changed = true;
		}

		// Advance traversal paragraph by paragraph up to the limit.
		for (int pos = start + step; pos < limit; pos += step) {
			// Moves the iterator stack forward to the box at pos before its numbering is read.
			ListUtil.advance(iterators, step);
			modified = applyNumbering(document, (LeafBox) ((BoxIterator) iterators.get(iterators.size() - 1)).currentBox(), pos, iterators);
			// The next paragraph starts just after this one's base index: pos 50 and base index 64
			// give step 15, so the next pos is 65.
			step = numberingModel.getBaseIndex() - pos + 1;
			if (modified) {
				spec.offsetIndex.addRange(pos, step);
				changed = true;
			}
		}
		// Clears the per-level counters so that the next call rescans.
		cache.clear();
		return changed;
	}
	
	/** Lays out the numbering for the given range of the document. */
	public boolean layout(LayoutChangeTracker changeTracker, int index, int length) {
		boolean ret = layoutRange(changeTracker, index, length);
		// Resets the shared paragraph state after every pass.
		numberingModel.reset();
		return ret;
	}
	
}
