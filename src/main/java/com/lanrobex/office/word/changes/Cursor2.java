/*
 * Mutable caret state for a laid-out document: pixel position, text position, the box and table
 * cell it sits in, the enclosing and parent table with the nesting depth, vertical offsets to
 * neighbouring boxes, and a right-to-left flag. Three copy methods move state between cursors,
 * each wider than the last: copyPosition takes only x and y, copyState adds the layout references
 * and offsets, and copyFrom also takes textPos. None of the three copies ascent or height.
 */
package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.Line;
import com.lanrobex.office.word.layout.TableCellBox;

public class Cursor2 {
    public int ascent;
    protected int cellX;
    protected int height;
    /**
     * Survives reset and copyState; only copyFrom or a direct write changes it.
     */
    public int textPos = 0;
    protected int x = 0;
    protected int y = 0;
    protected int offsetOfRow = 0;
    protected Box2 box = null;
    protected TableCellBox cell = null;
    protected Box2 table = null;
    public int tableLevel = 0;
    protected Box2 parentTable = null;
    protected int boxY = 0;
    protected int upBoxOffset = 0;
    protected int downBoxOffset = 0;
    protected boolean rtol = false;

    public Box2 getBox() {
        return this.box;
    }

    /**
     * Requires a box; check hasBox first, since a null box makes this throw.
     */
    public int getBoxHeight() {
        return this.box.getHeight();
    }

    public int getBoxY() {
        return this.boxY;
    }

    public TableCellBox getCell() {
        return this.cell;
    }

    public int getCellX() {
        return this.cellX;
    }

    public int getDownBoxOffset() {
        return this.downBoxOffset;
    }

    public int getOffsetOfRow() {
        return this.offsetOfRow;
    }

    public Box2 getParentTable() {
        return this.parentTable;
    }

    /**
     * The field is typed Box2, so a value that is not a Line makes this cast throw
     * ClassCastException, while a null table returns null.
     */
    public Line getTable() {
        return (Line) this.table;
    }

    public int getUpBoxOffset() {
        return this.upBoxOffset;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Leaves textPos, ascent and height as they are, so a reset cursor still reports its last text
     * position.
     */
    public void reset() {
        this.x = 0;
        this.y = 0;
        this.offsetOfRow = 0;
        this.box = null;
        this.cell = null;
        this.table = null;
        this.tableLevel = 0;
        this.parentTable = null;
        this.cellX = 0;
        this.boxY = 0;
        this.upBoxOffset = 0;
        this.downBoxOffset = 0;
        this.rtol = false;
    }

    public boolean isRtol() {
        return this.rtol;
    }

    public boolean hasBox() {
        return this.box != null;
    }

    /**
     * Copies references, not boxes: afterwards both cursors share the same box, cell and table
     * objects.
     */
    public void copyFrom(Cursor2 srcCursor) {
        this.textPos = srcCursor.textPos;
        this.x = srcCursor.x;
        this.y = srcCursor.y;
        this.offsetOfRow = srcCursor.offsetOfRow;
        this.box = srcCursor.box;
        this.cell = srcCursor.cell;
        this.table = srcCursor.table;
        this.parentTable = srcCursor.parentTable;
        this.tableLevel = srcCursor.tableLevel;
        this.cellX = srcCursor.cellX;
        this.boxY = srcCursor.boxY;
        this.upBoxOffset = srcCursor.upBoxOffset;
        this.downBoxOffset = srcCursor.downBoxOffset;
        this.rtol = srcCursor.rtol;
    }

    public void copyPosition(Cursor2 from) {
        this.x = from.x;
        this.y = from.y;
    }

    /**
     * Same as copyFrom except textPos, so this cursor keeps its text position while taking the
     * other cursor's layout placement.
     */
    public void copyState(Cursor2 from) {
        this.x = from.x;
        this.y = from.y;
        this.offsetOfRow = from.offsetOfRow;
        this.box = from.box;
        this.cell = from.cell;
        this.table = from.table;
        this.parentTable = from.parentTable;
        this.tableLevel = from.tableLevel;
        this.cellX = from.cellX;
        this.boxY = from.boxY;
        this.upBoxOffset = from.upBoxOffset;
        this.downBoxOffset = from.downBoxOffset;
        this.rtol = from.rtol;
    }

    @Override
    public String toString() {
        return "Cursor [ascent=" + this.ascent
                + ", box=" + this.box
                + ", boxY=" + this.boxY
                + ", cell=" + this.cell
                + ", cellX=" + this.cellX
                + ", downBoxOffset=" + this.downBoxOffset
                + ", height=" + this.height
                + ", offsetOfRow=" + this.offsetOfRow
                + ", parentTable=" + this.parentTable
                + ", rtol=" + this.rtol
                + ", table=" + this.table
                + ", tableLevel=" + this.tableLevel
                + ", textPos=" + this.textPos
                + ", upBoxOffset=" + this.upBoxOffset
                + ", x=" + this.x
                + ", y=" + this.y + "]";
    }
}
