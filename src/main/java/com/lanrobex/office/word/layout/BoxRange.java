/*
 * Walks the cells of a Line that lie inside a horizontal band between two cell positions, one row
 * at a time. The constructor puts the positions in order, looks up their rows with rowOfCell, and
 * builds the band from their offsets from getWidthUntil and their widths. It then locates the
 * starting cell at the band's left edge in the first row. Each advance call reports the next
 * cell's start and length through getStart and getLength, and hasMore holds while the accumulated
 * width is short of the band's right edge.
 */
package com.lanrobex.office.word.layout;

import com.lanrobex.office.util.ArgbHolder;

public class BoxRange {
    private int offset;
    private int accumulatedWidth;
    private int currentIndex;
    private int firstIndex;
    private int lastIndex;
    private int maxOffset;
    private int minOffset;

    private int start;
    private int length;
    final Line owner;

    BoxRange(Line owner, int startPosition, int endPosition) {
        this.owner = owner;

        int position1;
        int position2;
        // Swapping the positions makes either order produce the same range.
        if (endPosition >= startPosition) {
            position1 = startPosition;
            position2 = endPosition;
        } else {
            position1 = endPosition;
            position2 = startPosition;
        }

        this.firstIndex = owner.rowOfCell(position1);
        this.lastIndex = owner.rowOfCell(position2);
        int firstOffset = this.owner.getWidthUntil(this.firstIndex, position1);
        int lastOffset = this.owner.getWidthUntil(this.lastIndex, position2);
        int endOffset1 = firstOffset + ((TableCellBox) this.owner.cells.get(position1)).getWidth();
        int endOffset2 = lastOffset + ((TableCellBox) this.owner.cells.get(position2)).getWidth();
        // Cells at offsets 20 and 50 with widths 30 and 10 give minOffset 20 and maxOffset 60.
        minOffset = firstOffset < lastOffset ? firstOffset : lastOffset;
        maxOffset = endOffset2 > endOffset1 ? endOffset2 : endOffset1;

        ArgbHolder tmp = new ArgbHolder();
        this.currentIndex = this.owner.locateCell(this.firstIndex, minOffset, tmp);
        this.accumulatedWidth = tmp.value;

        this.offset = this.owner.lengthBeforeCell(currentIndex);
    }

    public int getLength() {
        return length;
    }

    public int getStart() {
        return start;
    }

    public boolean hasMore() {
        return accumulatedWidth < maxOffset;
    }

    /**
     * Takes one cell per pass. The loop repeats while the cell has offsets and its start offset
     * differs from the current index, and the width added each time is that of the cell at
     * nextIndex. Once the width reaches maxOffset, the walk moves to the next row and locates the
     * cell there at minOffset.
     */
    public void advance() {
        boolean hasMore;
        do {
            TableCellBox box = (TableCellBox) owner.cells.get(currentIndex);
            int nextIndex;
            if (!box.hasOffsets()) {
                hasMore = false;
                nextIndex = currentIndex;
            } else {
                nextIndex = box.getStartOffset();
                hasMore = nextIndex != currentIndex;
            }

            start = offset;
            length = box.getLength();
            offset += length;
            accumulatedWidth += ((TableCellBox) owner.cells.get(nextIndex)).getWidth();
            if (accumulatedWidth >= maxOffset) {
                ++firstIndex;
                // Passing the last row ends the walk.
                if (firstIndex > lastIndex) {
                    break;
                }

                int oldIndex = currentIndex + 1;
                ArgbHolder tmp = new ArgbHolder();
                currentIndex = owner.locateCell(firstIndex, minOffset, tmp);
                accumulatedWidth = tmp.value;

                // Cells skipped when jumping to the next row still add their lengths, so offset
                // keeps matching the position in the owner's content.
                for (; oldIndex < currentIndex; ++oldIndex) {
                    offset += ((TableCellBox) owner.cells.get(oldIndex)).getLength();
                }

            } else {
                ++currentIndex;
            }
        } while (hasMore);
    }
}
