/*
 * Moves a two-way cursor over a Block's boxes, which are held as rows, using an outer iterator
 * over rows and an inner one over the current row's boxes. Two running sums sit at the cursor:
 * charPos adds up box lengths and bytePos adds up box heights. Each edit made through it changes
 * the row's and the block's height and length totals by the same amount, and all of this work
 * locks on the block. Two private counters mirror the block's totals, so getOffset and getPosition
 * throw ConcurrentModificationException once those totals have changed without going through this
 * span.
 */
package com.lanrobex.office.word.layout;

import com.lanrobex.collections.DoublyLinkedList;

import java.util.ListIterator;

// Walks the boxes of a block row by row, tracking the character and
// byte positions and keeping the row and block totals up to date.
public class Span implements ListIterator, BoxIterator
{
	/**
	 * Every method that touches the iterators or the totals synchronizes on this block.
	 */
	final Block table;

	/**
	 * True after nextRun and false after previousRun; it tells whether charPos and bytePos already
	 * count the current box.
	 */
	protected boolean hasLast;
	/**
	 * Hold the bytePos and charPos at the start of the box last stepped over; they are set to -1
	 * after any edit, which makes getPosition and getOffset throw IllegalStateException.
	 */
	protected int prevIndex;
	protected int nextIndex;
	/**
	 * Null after an insert or any edit, so remove, replace, updateLayout and adjustLength need a
	 * fresh step first.
	 */
	protected Box2 current;
	/**
	 * Hold the height and length of the box from nextRun, and are zero after previousRun or an
	 * edit, so remove and replace subtract them only when the sums include that box.
	 */
	protected int lastLengthB;
	protected int lastLengthC;
	/**
	 * nextRun, previousRun, hasPrevious and remove all rely on this cursor sitting just after
	 * node.
	 */
	protected ListIterator outerIterator;
	protected Row node;
	protected ListIterator innerIterator;
	protected int charPos;
	protected int bytePos;

	/**
	 * tableModCount expects table.height and nodeModCount expects table.length, and each edit
	 * moves them in step with those totals.
	 */
	protected int tableModCount;
	protected int nodeModCount;

	/**
	 * add and set delegate to insert and replace, so a non-Box2 argument fails the cast.
	 */
	public void add(final Object o) { insert((Box2)o); }
	public Object next() { return nextRun(); }
	public Object previous() { return previousRun(); }
	public void set(final Object o) { replace((Box2)o); }

	/**
	 * Copies table.height and table.length into the two counters under the block's lock;
	 * getPosition and getOffset return the given bytePos and charPos until the first step.
	 */
	public Span(final Block table, final ListIterator outerIterator, final Row node, final ListIterator innerIterator, final int bytePos, final int charPos) {
		this.prevIndex = -1;
		this.nextIndex = -1;
		this.current = null;
		this.lastLengthB = 0;
		this.lastLengthC = 0;

		this.table = table;
		synchronized (table) {
			this.outerIterator = outerIterator;
			this.node = node;
			this.innerIterator = innerIterator;
			this.charPos = charPos;
			this.bytePos = bytePos;

			this.prevIndex = bytePos;
			this.nextIndex = charPos;
			this.tableModCount = table.height;
			this.nodeModCount = table.length;
		}
	}

	public void insert(final Box2 newBox) {
		synchronized (table) {
			// split a full row before adding to it
			if (node.boxes.size() >= 100)
				splitNode();

			// Read after any split, so this is the new row when one was made.
			final Row node = this.node;
			// ListIterator.add puts the box before the cursor, so the sums grow by its size and
			// still point just after it; for example, charPos 10 plus a box of length 4 gives 14.
			innerIterator.add(newBox);
			final int h = newBox.getHeight();
			final int l = newBox.getLength();
			node.height += h; node.length += l;
			bytePos += h; charPos += l;

			nextIndex = -1; prevIndex = -1; current = null;

			// Only a positive maxWidth is raised with Math.max; 0 or -1 is left alone, because the
			// other edits set -1 instead of working out a new maximum.
			table.height += h;
			if (table.maxWidth > 0)
				table.maxWidth = Math.max(table.maxWidth, newBox.getWidth());

			table.length += l;

			tableModCount += h;
			nodeModCount += l;
		}
	}

	/**
	 * A difference here means table.length changed without passing through this span.
	 */
	private void checkNodeModCount() {
		if (nodeModCount != table.length)
			throw new java.util.ConcurrentModificationException();
	}

	private void checkTableModCount() {
		if (tableModCount != table.height)
			throw new java.util.ConcurrentModificationException();
	}

	/**
	 * Builds a new iterator from the block at this span's charPos, which lies past the box just
	 * returned after nextRun and at that box's start after previousRun.
	 */
	public BoxIterator copy() {
		return table.spanAtLength(charPos);
	}

	/**
	 * Returns the box after the cursor and leaves the cursor in place, but as a backward step:
	 * hasLast ends up false and the lastLength values end up 0.
	 */
	public Box2 currentBox() {
		synchronized (table) {
			nextRun(); return previousRun();
		}
	}

	/**
	 * Gives the character start of the box last stepped over in either direction; nextRun records
	 * it before adding the box, and previousRun records it after subtracting.
	 */
	public int getOffset() {
		checkNodeModCount();
		if (nextIndex < 0) throw new IllegalStateException();
		return nextIndex;
	}

	public int getPosition() {
		checkTableModCount();
		if (prevIndex < 0) throw new IllegalStateException();
		return prevIndex;
	}

	public boolean hasNext() {
		synchronized (table) {
			return outerIterator.hasNext() || innerIterator.hasNext();
		}
	}

	/**
	 * When the row has no earlier box, it looks one row back by moving the outer cursor before
	 * node and back again, leaving it where it was.
	 */
	public boolean hasPrevious() {
		synchronized (table) {
			boolean result = innerIterator.hasPrevious();
			if (!result) {
				outerIterator.previous();
				result = outerIterator.hasPrevious();
				outerIterator.next();
			}
			return result;
		}
	}

	public Box2 nextRun() {
		synchronized (table) {
			// Once the current row is used up, the next row is entered at its first box.
			if (!innerIterator.hasNext()) {
				node = (Row)outerIterator.next();
				this.innerIterator = node.boxes.listIterator();
			}

			// The starts are recorded before the sums move past the box.
			nextIndex = charPos;
			prevIndex = bytePos;

			final Box2 result = (Box2)innerIterator.next();
			final int l = result.getLength();
			final int h = result.getHeight();

			charPos += l; bytePos += h;
			this.lastLengthC = l;
			this.lastLengthB = h;

			this.current = result;
			hasLast = true;
			return result;
		}
	}

	public int nextIndex() { throw new UnsupportedOperationException(); }

	/**
	 * Applies a height change of dHeight, for the current box, to its row and block; charPos is
	 * untouched, and bytePos shifts only when the box lies behind the cursor, that is after
	 * nextRun. Any width change sets maxWidth to -1.
	 */
	public void updateLayout(final int dWidth, final int dHeight) {
		synchronized (table) {
			if (current == null) throw new IllegalStateException();
			if (hasLast)
				this.bytePos += dHeight;
			this.lastLengthC = 0; this.lastLengthB = 0;
			this.nextIndex = -1; this.prevIndex = -1;

			this.node.height += dHeight;
			this.tableModCount += dHeight;
			table.height += dHeight;
			if (dWidth != 0)
				table.maxWidth = -1;
			this.current = null;
		}
	}

	/**
	 * Counterpart of updateLayout for length: node, block and nodeModCount move by dLength, and
	 * charPos moves only after a forward step.
	 */
	public void adjustLength(final int dLength) {
		synchronized (table) {
			if (current == null) throw new IllegalStateException();
			if (hasLast)
				this.charPos += dLength;
			this.lastLengthC = 0; this.lastLengthB = 0;
			this.nextIndex = -1; this.prevIndex = -1;

			this.node.length += dLength;
			this.nodeModCount += dLength;
			table.length += dLength;
			this.current = null;
		}
	}

	public Box2 previousRun() {
		synchronized (table) {
			if (!innerIterator.hasPrevious()) {
				// The cursor sits after node, so two previous() calls pass node and the row before
				// it, and next() returns that earlier row and puts the cursor just after it again.
				outerIterator.previous();
				outerIterator.previous();
				node = (Row)outerIterator.next();
				this.innerIterator = node.boxes.descendingIterator();
			}

			final Box2 result = (Box2)innerIterator.previous();

			bytePos -= result.getHeight();
			charPos -= result.getLength();
			prevIndex = bytePos;
			nextIndex = charPos;

			this.lastLengthC = 0;
			this.lastLengthB = 0;
			this.current = result;
			hasLast = false;
			return result;
		}
	}

	public int previousIndex() { throw new UnsupportedOperationException(); }

	/**
	 * Settles the row after a box in it was laid out again: the row's height and length are
	 * recounted from its boxes and the table's totals move by the same amounts.
	 */
	public void commit() {
		synchronized (table) {
			final int height = node.height, length = node.length;
			recount(node);
			final int dHeight = node.height - height, dLength = node.length - length;
			// The counters include the last box only after a forward step.
			if (hasLast) {
				this.bytePos += dHeight;
				this.charPos += dLength;
			}
			// Recounting the whole row lets any in-place change to its boxes reach the totals, and
			// moving the counters alongside keeps this span's own checks passing.
			this.tableModCount += dHeight;
			this.nodeModCount += dLength;
			table.height += dHeight;
			table.length += dLength;
			table.maxWidth = -1;
		}
	}

	/**
	 * Rebuilds the row's height and length as sums over its boxes, overwriting the stored values.
	 */
	private void recount(final Row node) {
		int height = 0, length = 0;
		for (final ListIterator iter = node.boxes.listIterator(); iter.hasNext(); ) {
			final Box2 box = (Box2)iter.next();
			height += box.getHeight();
			length += box.getLength();
		}
		node.height = height;
		node.length = length;
	}

	public void remove() {
		synchronized (table) {
			if (current == null) throw new IllegalStateException();
			innerIterator.remove();
			// After a forward step this brings the sums back to the removed box's start; after
			// previousRun both values are 0 and nothing moves.
			bytePos -= lastLengthB;
			charPos -= lastLengthC;
			this.lastLengthC = 0; this.lastLengthB = 0;
			this.nextIndex = -1; this.prevIndex = -1;
			{
				final int l = current.getLength();
				this.node.length -= l;
				this.nodeModCount -= l;
				table.length -= l;
			}
			{
				final int h = current.getHeight();
				this.node.height -= h;
				this.tableModCount -= h;
				table.height -= h;
			}
			table.maxWidth = -1;
			this.current = null;
			// An emptied row is dropped unless it is the block's only row; the cursor then goes to
			// the start of the following row, or, when none follows, onto the preceding row
			// through its descendingIterator.
			if (node.boxes.size() == 0 && table.rows.size() > 1) {
				outerIterator.remove();
				if (outerIterator.hasNext()) {
					this.node = (Row)outerIterator.next();
					this.innerIterator = this.node.boxes.listIterator();
				} else {
					this.node = (Row)outerIterator.previous();
					outerIterator.next();
					this.innerIterator = this.node.boxes.descendingIterator();
				}
			}
		}
	}

	public void replace(final Box2 newBox) {
		synchronized (table) {
			if (current == null) throw new IllegalStateException();
			innerIterator.set(newBox);
			// For example, after nextRun over a box of length 5 that starts at 10, charPos is 15;
			// replacing it with a box of length 8 gives 15 - 5 + 8 = 18 and adds 3 to
			// table.length. After previousRun, charPos stays 10.
			bytePos -= lastLengthB;
			charPos -= lastLengthC;
			if (hasLast) {
				bytePos += newBox.getHeight();
				charPos += newBox.getLength();
			}
			this.lastLengthC = 0; this.lastLengthB = 0;
			this.nextIndex = -1; this.prevIndex = -1;
			{
				final int dl = newBox.getLength() - current.getLength();
				this.node.length += dl;
				this.nodeModCount += dl;
				table.length += dl;
			}
			{
				final int dh = newBox.getHeight() - current.getHeight();
				this.node.height += dh;
				this.tableModCount += dh;
				table.height += dh;
			}
			table.maxWidth = -1;
			this.current = null;
		}
	}

	/**
	 * Called when a row already holds 100 or more boxes. The boxes splitOff detaches become a new
	 * row, which ListIterator.add places right after node; only the two rows' shares change, not
	 * the block's totals, and the cursor continues at the new row's first box.
	 */
	private void splitNode() {
		final Row newNode = new Row();
		final DoublyLinkedList leftOverBoxes = newNode.boxes =
			node.boxes.splitOff(innerIterator);
		recount(newNode);
		node.height -= newNode.height;
		node.length -= newNode.length;
		outerIterator.add(newNode);
		this.node = newNode;
		this.innerIterator = leftOverBoxes.listIterator();
	}
}
