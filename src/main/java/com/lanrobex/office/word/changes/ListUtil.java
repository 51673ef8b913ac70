package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;
import com.lanrobex.office.word.layout.LeafBox;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ListUtil {

	/**
	 * Deep-copies each iterator so the caller's traversal is left untouched.
	 */
	public static List collectRanges(List all) {
		int n = all.size();
		ArrayList result = new ArrayList(n);
		for (int i = 0; i < n; i++) {
			result.add(((BoxIterator)all.get(i)).copy());
		}
		return result;
	}
	
	/**
	 * Walks backwards from the deepest iterator through earlier leaf boxes until measurer returns
	 * 0 for one, descending into containers at their last position; it stops quietly if the levels
	 * run out. It works on copies, so the list passed in is not changed.
	 */
	public static void trimAfter(List all, Measurable measurer) {
		List collected = collectRanges(all);
		int index = collected.size() - 1;
		
		while (true) {
			// Descend by empty boxes.
			BoxIterator iter = (BoxIterator) collected.get(index);
			// An exhausted level is dropped and the walk continues in the enclosing one; this
			// returns when no level is left.
			while (!iter.hasPrevious()) {
				collected.remove(index);
				if (--index < 0) return;
				iter = (BoxIterator) collected.get(index);
			}
			
			// Measure the previous box and descend if it is a container.
			Box2 b = (Box2)iter.previous();
			if (b instanceof LeafBox) {
				if (measurer.measure((LeafBox)b) == 0) return;
			} else {
				// Starts the child iterator at its last index and moves it past that item, so the
				// next previous() returns the container's last child.
				iter = b.iterator(b.getLength() - 1);
				if (iter != null) {
					iter.next();
					collected.add(iter);
					++index;
				}
			}
		}
	}
	
	/** Advances in the given collection of iterators by length characters
	 *  and returns the advance qty <= length.
	 */
	public static int advance(List traversal, int length) {
		int traversed = 0;
		int index = traversal.size() - 1;
		BoxIterator iter = (BoxIterator) traversal.get(index);
		
		while (true) {
			if (!iter.hasNext()) {
				traversal.remove(index);
				if (--index < 0) break;
				iter = (BoxIterator) traversal.get(index);
				// Moves the parent past the child box that has just been finished.
				iter.next();
				continue;
			}
			Box2 box = iter.currentBox();
			if (traversed + box.getLength() <= length) {
				traversed += box.getLength();
				iter.next();
			} else {
				// A partial box is entered at the remaining offset; when it cannot be entered
				// (null), the count stops short of length.
				iter = iter.currentBox().iterator(length - traversed);
				if (iter != null) {
					traversal.add(iter);
					++index;
					box = iter.currentBox();
					traversed += iter.getOffset();
				} else {
					break;
				}
			}
		}
		return traversed;
	}
	
	/** Moves the box of each iterator, innermost first; every enclosing
	 *  level moves by the size change of its own box.
	 */
	public static void shiftAll(List<BoxIterator> iterators, int dx, int dy) {
		// Set up cursor processing.
		ListIterator<BoxIterator> curItr = iterators.listIterator(iterators.size());
		BoxIterator cur;
		
		// Initialize the iterating cursor.
		if (curItr.hasPrevious()) cur = curItr.previous();
		else cur=null;
		
		// Process cursor pairs.
		BoxIterator look;
		for (; cur != null; cur = look) {

			// Remember the size of the enclosing box before the move.
			Box2 lookBox;
			int lookWidth, lookHeight;
			if (curItr.hasPrevious()) {
				look = curItr.previous();
				lookBox = look.currentBox();
				lookWidth = lookBox.getWidth();
				lookHeight = lookBox.getHeight();
			} else {
				lookBox = null;
				look = null;
				lookWidth = lookHeight = 0;
			}

			// The return value is not used; the call is made only for whatever positioning it does
			// on the iterator.
			cur.currentBox();

			// Apply given (or computed) movement in this level.
			cur.updateLayout(dx, dy);
			
			// The enclosing level moves by the size change of its box.
			if (lookBox != null) {
				dx = lookBox.getWidth() - lookWidth;
				dy = lookBox.getHeight() - lookHeight;
			}
		}
	}
	
	/** Adjusts the length of every iterator by the given amount,
	 *  innermost first.
	 */
	public static void shiftAllBy(List<BoxIterator> iterators, int dl) {
		// Set up cursor processing.
		ListIterator<BoxIterator> curItr = iterators.listIterator(iterators.size());
		BoxIterator cur = null;
		
		// Initialize the iterating cursor.
		if (curItr.hasPrevious()) {
			cur = curItr.previous();
		}
		
		while (cur != null) {
			
			cur.currentBox();

			// Apply the length change in this level.
			cur.adjustLength(dl);
			
			// Move to the enclosing level.
			if (curItr.hasPrevious()) {
				cur = curItr.previous();
			} else {
				cur = null;
			}
		}
	}
	
}
