/*
 * Tracks a text span between an anchor cursor and a moving cursor, and snaps it to table cell or
 * row boundaries when the two ends sit in different cells. setBase fixes the anchor. Each update
 * then copies the current cursor into endMark, classifies the pair with resolveLevels and rewrites
 * pendingStart and pendingEnd through locateStart and locateEnd. It also stores startPos and
 * endPos, widened by extendRange over style spans that only one end lies in. The getters choose
 * between the raw marks and the pending cursors using the active, changed and mergeKind flags.
 */
package com.lanrobex.office.word.changes;

import java.util.List;
import java.util.ListIterator;

import com.lanrobex.office.util.ArgbHolder;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.implementation.PositionedListIterator;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;
import com.lanrobex.office.word.layout.BoxListIterator;
import com.lanrobex.office.word.layout.Line;
import com.lanrobex.office.word.layout.TableCellBox;
import com.lanrobex.office.word.render.geometry.IntRange;

public class SpanTracker {
	/**
	 * resolveLevels assigns mergeKind these values as literals: 2 means the ends lie in different
	 * cells of a shared table, 1 covers the other cell-crossing cases, and 0 means no snapping.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_BOTH = 2;
	protected Cursor2 startMark;
	protected Cursor2 endMark;
	/**
	 * Copy of endMark taken by saveEnd and read back through getSavedEnd.
	 */
	protected Cursor2 endSnapshot;
	/**
	 * active means a base is set, changed means the moving cursor differs from the anchor, and
	 * snapshotTaken means endSnapshot is valid.
	 */
	private boolean active;
	private boolean changed;
	private boolean snapshotTaken;
	/**
	 * Stored range, -1 when unset; extendRange can widen it and setRange can reverse it, so it may
	 * differ from the marks.
	 */
	protected int startPos;
	protected int endPos;
	/**
	 * Rebuilt by locateStart and locateEnd when mergeKind is nonzero; each starts as a copy of the
	 * lower or the higher mark.
	 */
	protected Cursor2 pendingStart;
	protected Cursor2 pendingEnd;
	private int mergeKind;
	/**
	 * Set when mergeKind changes or a pending cursor is rewritten; it is cleared only through
	 * setModified or setModified2.
	 */
	boolean modified;
	/**
	 * Table nesting level at which cells are compared; resolveLevels sets it and each update
	 * resets it to 0.
	 */
	private int level;

	public SpanTracker() {
		this.startMark = new Cursor2();
		this.endMark = new Cursor2();
		this.endSnapshot = new Cursor2();
		this.active = false;
		this.changed = false;
		this.snapshotTaken = false;
		this.startPos = -1;
		this.endPos = -1;
		this.pendingStart = new Cursor2();
		this.pendingEnd = new Cursor2();
		this.mergeKind = 0;
		this.modified = false;
		this.level = 0;
	}

	/**
	 * Pulls end back to the start of spans present at end but absent at ind. Each such span whose
	 * range neither starts at the current result nor ends at or before it sets result to its
	 * start, so the last qualifying span decides. For example, end 10 and a span over 5..15 gives
	 * 5.
	 */
	public static int scanForward(final int ind, final int end, final LayoutChangeTracker layoutTracker, final Document doc) {
		final PositionedListIterator li1 = doc.spansAt(ind);
		final ListIterator li = doc.spansAt(end);
		final IntRange range = new IntRange();
		int result = end;
		while (li.hasNext()) {
			final StyleBase sp = (StyleBase) li.next();
			if (!containsSpan(li1, sp)) {
				doc.getSpanRange(sp, end, range);
				if (range.start() == result) {
					continue;
				}
				if (result >= range.end()) {
					continue;
				}
				result = range.start();
			}
		}
		return result;
	}

	/**
	 * Mirror scan over spans present at ind but absent at end: a span whose range starts before
	 * the current result sets result to its end. For example, ind 10 and a span over 5..15 gives
	 * 15.
	 */
	public static int scanBackward(final int ind, final int end, final LayoutChangeTracker layoutTracker, final Document doc) {
		final ListIterator li = doc.spansAt(ind);
		final PositionedListIterator li1 = doc.spansAt(end);
		final IntRange range = new IntRange();
		int result = ind;
		while (li.hasNext()) {
			final StyleBase sp = (StyleBase) li.next();
			if (!containsSpan(li1, sp)) {
				doc.getSpanRange(sp, ind, range);
				if (result <= range.start()) {
					continue;
				}
				result = range.end();
			}
		}
		return result;
	}

	/**
	 * Starts a new session at base, or deactivates the tracker when base is null. Merge state is
	 * always cleared, but stored positions are reset to -1 only when resetIfSame is false.
	 */
	public void setBase(final Cursor2 base, final boolean resetIfSame) {
		this.changed = false;
		this.snapshotTaken = false;
		this.mergeKind = 0;
		if (!resetIfSame) {
			this.startPos = -1;
			this.endPos = -1;
		}
		if (base == null) {
			this.active = false;
		} else {
			this.active = true;
			this.startMark.copyFrom(base);
		}
	}

	/**
	 * Does nothing until setBase has activated the tracker. isNewParagraph skips rewriting the
	 * stored range, which keeps the values from the previous call.
	 */
	public void update(final Cursor2 current, final LayoutChangeTracker layoutTracker, final Document doc, final boolean isNewParagraph) {
		if (!this.active) {
			return;
		}
		this.level = 0;
		final int oldKind = this.mergeKind;
		// Collapsed case: with changed false, getCurrentEnd is null, so endPos becomes -1 and
		// isEmpty reports true.
		if (this.startMark.textPos == current.textPos) {
			this.changed = false;
			this.mergeKind = 0;
			// mergeKind was just set to 0, so this flags modified only when a previous merge is
			// dropped.
			if (this.mergeKind != oldKind) {
				this.modified = true;
			}
			if (!isNewParagraph) {
				this.startPos = this.getStartPos();
				this.endPos = this.getEndPos();
			}
		} else {
			this.changed = true;
			this.endMark.copyFrom(current);
			this.resolveLevels(doc);
			if (this.mergeKind != oldKind) {
				this.modified = true;
			}
			// locateStart and locateEnd need the marks in text order, so lo is whichever mark has
			// the smaller textPos, and a backward selection is handled the same way.
			if (this.mergeKind != 0) {
				final Cursor2 a = this.startMark;
				final Cursor2 b = this.endMark;
				Cursor2 lo;
				Cursor2 hi;
				if (b.textPos < a.textPos) {
					lo = this.endMark;
					hi = this.startMark;
				} else {
					lo = this.startMark;
					hi = this.endMark;
				}
				// A true result tells locateEnd that the start-side snapping already reached hi,
				// so pendingEnd stays a copy of hi.
				final boolean good = this.locateStart(layoutTracker, lo, hi);
				this.locateEnd(layoutTracker, good, lo, hi);
			}
			if (!isNewParagraph) {
				this.startPos = this.getStartPos();
				this.endPos = this.getEndPos();
				// Runs after the positions are set because it reads them through getLowerBound and
				// getUpperBound.
				this.extendRange(layoutTracker, doc);
			}
		}
	}

	/**
	 * Start outside any cell gives level 1, with kind 1 only if end is in a cell. The same cell
	 * gives kind 0 at tableLevel+1, and the same table gives kind 2 at its level. Otherwise
	 * commonLevel decides: a shared table at 2 with cells shared only to 1 gives kind 2 and level
	 * 2, while cells also shared at 2 give kind 1 and level 3.
	 */
	private void resolveLevels(final Document doc) {
		if (!this.active || !this.changed) {
			return;
		}
		if (this.startMark.cell == null) {
			this.level = 1;
			if (this.endMark.cell == null) {
				this.mergeKind = 0;
			} else {
				this.mergeKind = 1;
			}
		} else if (this.startMark.cell == this.endMark.cell) {
			this.mergeKind = 0;
			this.level = this.startMark.tableLevel + 1;
		} else if (this.startMark.table == this.endMark.table) {
			this.mergeKind = 2;
			this.level = this.startMark.tableLevel;
		} else {
			final int a = this.commonLevel(doc, this.startMark.textPos, this.endMark.textPos, PropertyScope.tableProperties);
			if (a == 0) {
				this.level = 1;
				this.mergeKind = 1;
			} else {
				final int b = this.commonLevel(doc, this.startMark.textPos, this.endMark.textPos, PropertyScope.cellProperties);
				if (b < a) {
					this.mergeKind = 2;
					this.level = a;
				} else {
					this.mergeKind = 1;
					this.level = a + 1;
				}
			}
		}
	}

	/**
	 * Counts down from the shallower table depth to the deepest level where both positions resolve
	 * to the identical properties object for the scope. It returns 0 when either position is
	 * outside a table or nothing matches; depths 3 and 2 that differ at 2 but match at 1 give 1.
	 */
	private int commonLevel(final Document doc, final int pos1, final int pos2, final PropertyScope flag) {
		int rval = 0;
		final int level1 = doc.getTableDepth(pos1);
		final int level2 = doc.getTableDepth(pos2);
		if (level1 != 0 && level2 != 0) {
			rval = Math.min(level1, level2);
			while (rval > 0 && doc.getPropertiesAt(pos1, rval, flag) != doc.getPropertiesAt(pos2, rval, flag)) {
				--rval;
			}
		}
		return rval;
	}

	/**
	 * Builds pendingStart from lo and returns true only when the start-side walk met hi's cell.
	 * pendingStart stays a copy of lo when lo is outside a cell or no cell at this.level lies on
	 * lo's path. It also stays a copy when hi's cell is off the path and lo's cell already reaches
	 * past hi.
	 */
	private boolean locateStart(final LayoutChangeTracker layoutTracker, final Cursor2 lo, final Cursor2 hi) {
		this.pendingStart.copyFrom(lo);
		if (lo.cell != null) {
			final ArgbHolder offset = new ArgbHolder();
			final List<BoxIterator> path = layoutTracker.pathTo(lo.textPos, offset);
			Box2 box = null;
			int totalOffset = 0;
			BoxIterator tBest = null;
			boolean needCell = false;
			BoxIterator rBest = null;
			Line l = null;
			int cellOffset = 0;
			int rowOffset = 0;
			BoxIterator lastTable = null;
			boolean needTable = false;
			Line lastLine = null;
			final int baseOffset = lo.textPos - offset.value;
			final int seekDepth = lo.tableLevel;
			// walk the layout path, remembering the cell and line boxes around the position
			for (int depth = path.size() - 1, level = seekDepth; depth >= 0; --depth) {
				final BoxIterator li = path.get(depth);
				if (li.hasNext()) {
					box = li.currentBox();
					final int cur = box.getType();
					// Each cell decrements level, so level equals this.level exactly at the
					// enclosing cell resolveLevels chose; the flags below capture the next table
					// box outward as that cell's table.
					if (cur != Box2.TYPE_CELL) {
						if (cur == Box2.TYPE_TABLE) {
							if (needCell) {
								needCell = false;
								lastLine = (Line) box;
							}
							if (needTable) {
								l = (Line) box;
								needTable = false;
							}
						}
					} else {
						if (level == this.level) {
							// Kind 2 snaps the start to this single cell: its start position and,
							// when an outer iterator exists, the enclosing box as the table.
							if (this.mergeKind == 2) {
								this.pendingStart.box = box;
								this.pendingStart.cell = (TableCellBox) box;
								this.pendingStart.textPos = baseOffset - totalOffset;
								if (depth > 0) {
									final BoxIterator li2 = path.get(depth - 1);
									if (li2.hasNext()) {
										this.pendingStart.table = li2.currentBox();
									}
								}
								this.modified = true;
								return tBest != null;
							}
							needCell = true;
							cellOffset = totalOffset;
							rBest = li;
						} else if (box == hi.cell) {
							tBest = li;
						}
						// Until hi's cell is seen, each cell becomes the row candidate, so
						// lastTable ends as the last cell walked before it.
						if (tBest == null) {
							needTable = true;
							rowOffset = totalOffset;
							lastTable = li;
						}
						--level;
					}
					totalOffset += li.getOffset();
				}
			}
			if (rBest == null) {
				return false;
			}
			boolean good;
			// hi's cell is not on lo's path, so the row of the target-level cell is used and the
			// result is not good.
			if (hi.cell != null && tBest == null) {
				final int ldelta2 = baseOffset - cellOffset;
				good = false;
				l = lastLine;
				lastTable = rBest;
				totalOffset = cellOffset;
				if (hi.cell != null) {
					// The cell's start plus its length gives its end; a cell starting at 40 with
					// length 12 ends at 52, so hi at 50 returns without snapping.
					final int hiOffset = lo.cell.getLength() + ldelta2;
					if (hiOffset > hi.textPos) {
						return false;
					}
				}
			} else {
				good = true;
				totalOffset = rowOffset;
			}
			// Steps back while getRowIndex stays at xPos and adds each passed cell's length, so
			// box becomes the row's first cell and textPos the row's start. This moves the path
			// iterator.
			final int xPos = l.getRowIndex((BoxListIterator) lastTable);
			if (lastTable.hasNext()) {
				box = lastTable.currentBox();
			}
			while (lastTable.hasPrevious()) {
				final Box2 item = (Box2) lastTable.previous();
				if (xPos != l.getRowIndex((BoxListIterator) lastTable)) {
					break;
				}
				totalOffset += item.getLength();
				box = item;
			}
			this.pendingStart.box = box;
			this.pendingStart.table = l;
			this.pendingStart.cell = (TableCellBox) box;
			this.pendingStart.textPos = baseOffset - totalOffset;
			this.modified = true;
			return good;
		}
		return false;
	}

	/**
	 * Mirror of locateStart for the higher mark. pendingEnd stays a copy of hi when hi is outside
	 * a cell, when the start was already good, or when no cell at this.level lies on hi's path.
	 * Kind 2 snaps to the end of that cell, meaning its start plus its length; otherwise the end
	 * moves to the end of a row.
	 */
	private void locateEnd(final LayoutChangeTracker layoutTracker, final boolean good, final Cursor2 lo, final Cursor2 hi) {
		this.pendingEnd.copyFrom(hi);
		if (hi.cell == null || good) {
			return;
		}
		Box2 box = null;
		int totalOffset = 0;
		BoxIterator rLast = null;
		boolean needCell = false;
		BoxIterator tLast = null;
		Line lastLine = null;
		final int seekDepth = hi.tableLevel;
		int cellOffset = 0;
		int rowOffset = 0;
		BoxIterator tFirst = null;
		boolean needTable = false;
		Line firstLine = null;
		final ArgbHolder offset = new ArgbHolder();
		final List<BoxIterator> path = layoutTracker.pathTo(hi.textPos, offset);
		final int baseOffset = hi.textPos - offset.value;
		int depth = path.size() - 1;
		int level = seekDepth;
		// walk the layout path, remembering the cell and line boxes around the position
		while (depth >= 0) {
			final BoxIterator li = path.get(depth);
			if (li.hasNext()) {
				box = li.currentBox();
				final int cur = box.getType();
				if (cur != Box2.TYPE_CELL) {
					if (cur == Box2.TYPE_TABLE) {
						if (needCell) {
							needCell = false;
							lastLine = (Line) box;
						}
						if (needTable) {
							firstLine = (Line) box;
							needTable = false;
						}
					}
				} else {
					if (level == this.level) {
						if (this.mergeKind == 2) {
							this.pendingEnd.box = box;
							this.pendingEnd.cell = (TableCellBox) box;
							this.pendingEnd.textPos = baseOffset - totalOffset + box.getLength();
							if (depth > 0) {
								final BoxIterator li2 = path.get(depth - 1);
								if (li2.hasNext()) {
									this.pendingEnd.table = (Box2) li2.next();
								}
							}
							this.modified = true;
							return;
						}
						needCell = true;
						cellOffset = totalOffset;
						tLast = li;
					} else if (box == lo.cell) {
						rLast = li;
					}
					if (rLast == null) {
						needTable = true;
						rowOffset = totalOffset;
						tFirst = li;
					}
					--level;
				}
				totalOffset += li.getOffset();
			}
			--depth;
		}
		if (tLast == null) {
			return;
		}
		// Without lo's cell on the path, the target-level cell's row is used; otherwise the row of
		// the last cell walked before lo's cell is used.
		if (hi.cell != null && rLast == null) {
			tFirst = tLast;
			firstLine = lastLine;
			totalOffset = cellOffset;
		} else {
			totalOffset = rowOffset;
		}
		// Starts at the chosen cell's start, then walks forward adding each cell's length until
		// getRowIndex leaves yPos, so box is the last cell stepped over.
		this.pendingEnd.textPos = baseOffset - totalOffset;
		totalOffset = 0;
		final int yPos = firstLine.getRowIndex((BoxListIterator) tFirst);
		while (tFirst.hasNext()) {
			box = (Box2) tFirst.next();
			totalOffset += box.getLength();
			if (yPos != firstLine.getRowIndex((BoxListIterator) tFirst)) {
				break;
			}
		}
		this.pendingEnd.box = box;
		this.pendingEnd.table = firstLine;
		this.pendingEnd.cell = (TableCellBox) box;
		this.pendingEnd.textPos += totalOffset;
		this.modified = true;
	}

	/**
	 * Snapshots endMark only while the marks differ; otherwise it invalidates the snapshot so
	 * getSavedEnd returns -1.
	 */
	public void saveEnd() {
		if (this.changed) {
			this.endSnapshot.copyFrom(this.endMark);
			this.snapshotTaken = true;
		} else {
			this.snapshotTaken = false;
		}
	}

	/**
	 * Overrides the stored range directly and clears changed, leaving active as it is, so
	 * getEndPos then returns -1.
	 */
	public void setRange(final int ind, final int end) {
		this.changed = false;
		this.snapshotTaken = false;
		this.startPos = ind;
		this.endPos = end;
	}

	public void setModified(final boolean mod) {
		this.modified = mod;
	}

	public void setModified2(final boolean mod) {
		this.modified = mod;
	}

	public void clearAll() {
		this.clear();
	}

	/**
	 * Deactivates the tracker and resets the stored range to -1; the cursors and mergeKind keep
	 * their contents.
	 */
	public void clear() {
		this.active = false;
		this.changed = false;
		this.snapshotTaken = false;
		this.startPos = -1;
		this.endPos = -1;
	}

	public void dispose() {
		this.clearMarks();
	}

	/**
	 * Like clear but keeps startPos and endPos, so getRange still reports the last range.
	 */
	public void clearMarks() {
		this.active = false;
		this.changed = false;
		this.snapshotTaken = false;
	}

	/**
	 * Widens the stored range over spans only one end lies in. A span at the lower bound but not
	 * the upper pulls the start back (lower 10, span 5..15 gives 5). A span at the upper bound but
	 * not the lower pushes the end forward (upper 20, span 15..30 gives 30). The range is
	 * rewritten in ascending order only when something moved.
	 */
	private void extendRange(final LayoutChangeTracker layoutTracker, final Document doc) {
		final int ind = this.getLowerBound();
		final int end = this.getUpperBound();
		final ListIterator li1 = doc.spansAt(ind);
		final ListIterator li2 = doc.spansAt(end);
		final IntRange range = new IntRange();
		int newInd = ind;
		while (li1.hasNext()) {
			final StyleBase sp = (StyleBase) li1.next();
			if (!containsSpan(li2, sp)) {
				doc.getSpanRange(sp, ind, range);
				if (newInd <= range.start()) {
					continue;
				}
				newInd = range.start();
			}
		}
		// The first loop exhausted li1, and containsSpan searches only forward from the current
		// position, so li1 is rewound before it serves as the lookup list.
		while (li1.hasPrevious()) {
			li1.previous();
		}
		int newEnd = end;
		while (li2.hasNext()) {
			final StyleBase sp2 = (StyleBase) li2.next();
			if (!containsSpan(li1, sp2)) {
				doc.getSpanRange(sp2, end, range);
				if (newEnd == range.start()) {
					continue;
				}
				if (newEnd >= range.end()) {
					continue;
				}
				newEnd = range.end();
			}
		}
		if (newInd == ind && newEnd == end) {
			return;
		}
		this.startPos = newInd;
		this.endPos = newEnd;
	}

	/**
	 * Also empty when either end is -1, as after clear, a setBase that resets the range, or a
	 * collapsed update.
	 */
	public boolean isEmpty() {
		return this.startPos == this.endPos || this.startPos < 0 || this.endPos < 0;
	}

	public boolean isInactive() {
		return !this.active || !this.changed;
	}

	/**
	 * True when the cursor-derived start and end still equal the min and max of the stored range,
	 * meaning extendRange or setRange has not moved them.
	 */
	public boolean isSettled() {
		return !this.isEmpty() && this.getStartPos() == this.getLowerValue() && this.getEndPos() == this.getUpperValue();
	}

	public boolean isStartSettled() {
		return !this.isEmpty() && this.getStartPos() == this.getLowerValue();
	}

	public boolean isEndSettled() {
		return !this.isEmpty() && this.getEndPos() == this.getUpperValue();
	}

	/**
	 * The moving cursor lies before the anchor; the start and end getters still report the ends in
	 * text order.
	 */
	public boolean isReversed() {
		return this.changed && this.active && this.startMark.textPos > this.endMark.textPos;
	}

	public boolean isModified() {
		return this.modified;
	}

	public int getMergeKind() {
		return this.mergeKind;
	}

	public int getLevel() {
		return this.level;
	}

	public int getDepth() {
		return this.level;
	}

	/**
	 * Searches for sp by identity from the iterator's current position onward, then steps back by
	 * the number of elements read. This leaves the caller's position unchanged, but spans before
	 * that position are never found.
	 */
	private static boolean containsSpan(final ListIterator li, final StyleBase sp) {
		boolean has = false;
		int num = 0;
		while (li.hasNext()) {
			final StyleBase sp2 = (StyleBase) li.next();
			++num;
			if (sp2 != sp) {
				continue;
			}
			has = true;
			break;
		}
		while (num > 0 && li.hasPrevious()) {
			li.previous();
			--num;
		}
		return has;
	}

	public int getPendingEnd() {
		return this.changed ? this.endMark.textPos : -1;
	}

	public int getSavedEnd() {
		return this.snapshotTaken ? this.endSnapshot.textPos : -1;
	}

	/**
	 * Null when empty; otherwise the stored range with its ends swapped into ascending order.
	 */
	public IntRange getRange() {
		if (this.isEmpty()) {
			return null;
		}
		int a = this.startPos;
		int b = this.endPos;
		if (this.startPos > this.endPos) {
			a = this.endPos;
			b = this.startPos;
		}
		return new IntRange(a, b);
	}

	/**
	 * Leaves result untouched when inactive; otherwise copies the start cursor's x, y and
	 * parentTable.
	 */
	public void fillStart(final SpanInfo result) {
		final Cursor2 c = this.getCurrentStart();
		if (c != null) {
			result.mergeKind = c.x;
			result.level = c.y;
			result.position = c.parentTable;
		}
	}

	/**
	 * level is the end cursor's y plus its box height; a null box throws NullPointerException,
	 * which is caught so y alone is used.
	 */
	public void fillEnd(final SpanInfo result) {
		final Cursor2 c = this.getCurrentEnd();
		if (c != null) {
			result.mergeKind = c.x;
			try {
				result.level = c.box.getHeight() + c.y;
			} catch (NullPointerException e) {
				result.level = c.y;
			}
			result.position = c.parentTable;
		}
	}

	public Cursor2 getStartMark() {
		return this.startMark;
	}

	/**
	 * Null when inactive, the anchor while the marks coincide, pendingStart when snapping applies,
	 * and otherwise whichever mark comes first in the text.
	 */
	public Cursor2 getCurrentStart() {
		return !this.active ? null : (!this.changed ? this.startMark : ((this.mergeKind != 0) ? this.pendingStart : ((this.startMark.textPos <= this.endMark.textPos) ? this.startMark : this.endMark)));
	}

	public Cursor2 getEndMark() {
		return this.endMark;
	}

	/**
	 * Null unless active and the marks differ, so getEndPos is -1 for a collapsed span.
	 */
	public Cursor2 getCurrentEnd() {
		if (this.changed && this.active) {
			if (this.mergeKind != 0) {
				return this.pendingEnd;
			}
			if (this.startMark.textPos <= this.endMark.textPos) {
				return this.endMark;
			}
			return this.startMark;
		}
		return null;
	}

	public int getLowerValue() {
		return Math.min(this.startPos, this.endPos);
	}

	public int getUpperValue() {
		return Math.max(this.startPos, this.endPos);
	}

	public int getStartPos() {
		final Cursor2 c = this.getCurrentStart();
		return (c == null) ? -1 : c.textPos;
	}

	public int getEndPos() {
		final Cursor2 c = this.getCurrentEnd();
		return (c == null) ? -1 : c.textPos;
	}

	/**
	 * pendingStart.table holds the table box set by locateStart, returned cast to Line only while
	 * mergeKind is nonzero.
	 */
	public Line getStartStyle() {
		return (this.mergeKind == 0) ? null : ((Line) this.pendingStart.table);
	}

	public Line getEndStyle() {
		return (this.mergeKind == 0) ? null : ((Line) this.pendingEnd.table);
	}

	public TableCellBox getStartBlock() {
		return (this.mergeKind == 0) ? null : this.pendingStart.cell;
	}

	public TableCellBox getEndBlock() {
		return (this.mergeKind == 0) ? null : this.pendingEnd.cell;
	}

	public void resetBase(final Cursor2 base, final boolean ss) {
		this.setBase(base, ss);
	}

	public int getLowerBound() {
		return this.getLowerValue();
	}

	public int getUpperBound() {
		return this.getUpperValue();
	}

	public int getStartIndex() {
		return this.getStartPos();
	}

	public int getEndIndex() {
		return this.getEndPos();
	}
}
