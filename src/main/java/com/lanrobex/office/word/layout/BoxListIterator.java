/*
 * Iterates over the cells list of a Line, casting each cell to TableCellBox and stamping its index
 * into it. offset is the length before the cursor. The length of the cell just passed by nextBox
 * is held in pendingLength and folded into offset on the next move, copy or currentBox call. state
 * records the last direction of travel, which getPosition and replaceBox use to find the current
 * cell. remove throws UnsupportedOperationException, and add throws it through insertBox.
 */
package com.lanrobex.office.word.layout;

import java.util.ListIterator;

public class BoxListIterator implements BoxIterator {
	private static final int	STATE_NONE		= 0;
	private static final int	STATE_NEXT		= 1;
	private static final int	STATE_PREVIOUS	= 2;
	final Line owner;

	private ListIterator boxes;
	/**
	 * STATE_NONE until the first move; getPosition and replaceBox throw IllegalStateException in
	 * that state.
	 */
	private int state;
	
	/**
	 * Index of the cell that next would return.
	 */
	protected int index;
	/**
	 * Cell returned most recently, or -1 before any move; updateLayout and adjustLength look up
	 * its row.
	 */
	private int lastIndex;
	protected int offset;
	/**
	 * Length of the cell just passed by nextBox, not yet added to offset.
	 */
	protected int pendingLength;
	protected int lastLength;

    public void add(Object e) {
        insertBox((Box2) e);
    }

    protected BoxListIterator(Line owner, int position) {
        this.owner = owner;
        lastIndex = -1;

        index = position;
        boxes = this.owner.cells.listIterator(index);
        // The offset comes from the owner, so the iterator starts with nothing pending.
        offset = this.owner.lengthBeforeCell(position);

        state = STATE_NONE;
        pendingLength = 0;
    }

    /**
     * Takes the offset as given; copy uses this to skip recomputing it.
     */
    protected BoxListIterator(Line owner, int position, int offset) {
        this.owner = owner;
        lastIndex = -1;

        index = position;
        boxes = this.owner.cells.listIterator(index);
        this.offset = offset;

        state = STATE_NONE;
        pendingLength = 0;
    }

    public void insertBox(Box2 box) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BoxIterator copy() {
        // Folding pendingLength into the offset lets the copy start at the same place with nothing
        // pending.
        return new BoxListIterator(owner, index, offset + pendingLength);
    }

    @Override
    public Box2 currentBox() {
        // Returns the cell at index without moving. Setting STATE_PREVIOUS makes getPosition and
        // replaceBox treat index as the current cell.
        offset += pendingLength;
        pendingLength = 0;

        Box2 result = (Box2) owner.cells.get(index);

        ((TableCellBox) result).index = index;
        lastIndex = index;

        state = STATE_PREVIOUS;

        return result;
    }

    public int getLastLength() {
        return lastLength;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public int getPosition() {
        // After next the current cell sits at index - 1, and after previous it sits at index.
        if (state == STATE_NONE) {
            throw new IllegalStateException();
        } else if (state == STATE_NEXT) {
            return owner.getRowTop(index - 1);
        } else {
            // STATE_PREVIOUS
            return owner.getRowTop(index);
        }
    }

    @Override
    public boolean hasNext() {
        return boxes.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return boxes.hasPrevious();
    }

    @Override
    public Object next() {
        return nextBox();
    }

    public Box2 nextBox() {
        Box2 result = (Box2) boxes.next();
        ((TableCellBox) result).index = index;

        lastIndex = index;
        ++index;

        // With offset 10, a pending 4 and a next cell of length 6, offset becomes 14 and 6 is left
        // pending.
        offset += pendingLength;
        pendingLength = result.getLength();
        lastLength = pendingLength;

        state = STATE_NEXT;

        return result;
    }

    @Override
    public int nextIndex() {
        return index;
    }

    @Override
    public void updateLayout(int nextLayout, int previousLayout) {
        // A negative row index means the cell has no row, and nothing is updated.
        int rowIndex = owner.rowOfCell(lastIndex);
        if (rowIndex >= 0) {
            if (previousLayout != 0) {
                owner.computeRowHeight(rowIndex);
            }
            if (nextLayout != 0) {
                owner.invalidateRowWidth(rowIndex);
            }
        }
    }

    @Override
    public void adjustLength(int change) {
        int rowIndex = owner.rowOfCell(lastIndex);
        if (rowIndex >= 0) {
            owner.invalidateRowLength(rowIndex);
        }

        // The offset is recomputed from the owner rather than adjusted, which also discards any
        // pending length.
        offset = owner.lengthBeforeCell(index);
        pendingLength = 0;

        owner.cachedLength += change;
    }

    @Override
    public Object previous() {
        return previousBox();
    }

    public Box2 previousBox() {
        Box2 result = (Box2) boxes.previous();
        --index;
        ((TableCellBox) result).index = index;

        lastIndex = index;
        offset += pendingLength;
        lastLength = result.getLength();
        pendingLength = lastLength;
        offset -= pendingLength;
        pendingLength = 0;

        state = STATE_PREVIOUS;

        return result;
    }

	@Override
	public int previousIndex() {
		return index - 1;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void set(Object o) {
		replaceBox((Box2) o);
	}

	public void replaceBox(Box2 box) {
		// The owner's cached length changes by the new length minus the old one, so replacing a
		// cell of length 5 with one of length 8 adds 3.
		if (state == STATE_NONE) {
			throw new IllegalStateException();
		} else if (state == STATE_NEXT) {
			TableCellBox prevBox = (TableCellBox) owner.cells.get(index - 1);
			int delta = box.getLength() - prevBox.getLength();
			offset += delta;
			owner.cachedLength += delta;
		} else {
			TableCellBox curBox = (TableCellBox) owner.cells.get(index);
			owner.cachedLength += box.getLength() - curBox.getLength();
		}

		boxes.set((TableCellBox) box);
	}

}
