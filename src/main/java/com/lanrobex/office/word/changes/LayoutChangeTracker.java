/*
 * Keeps a box layout tree in step with a document by queuing its edit notifications and applying
 * them later. Inserts, deletes, attribute changes, resyncs and batch markers become ChangeRecords
 * in pendingChanges under lock. Each new edit shifts or merges the offsets of queued records so
 * they stay valid against the current text. applyPending takes this instance's monitor and replays
 * the queue in order through the layout appliers, advancing position and offsetIndex. It then asks
 * the word-count controller to update. The query methods walk the tree under root while holding
 * the same monitor, turning offsets into heights and vertical distances back into offsets.
 */
package com.lanrobex.office.word.changes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ListIterator;

import junit.framework.Assert;

import com.lanrobex.office.util.ArgbHolder;
import com.lanrobex.office.word.WordCountController;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.DocumentObserver;
import com.lanrobex.office.word.layout.Block;
import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;
import com.lanrobex.office.word.layout.BoxListIterator;
import com.lanrobex.office.word.layout.LayoutException;
import com.lanrobex.office.word.layout.LeafBox;
import com.lanrobex.office.word.layout.Line;
import com.lanrobex.office.word.layout.TableCellBox;
import com.lanrobex.office.word.render.geometry.IntRange;

public class LayoutChangeTracker implements DocumentObserver
{
	// Kinds of queued change records
	private static final int INSERT = 1;
	private static final int DELETE = 2;
	private static final int ATTRIBUTE_CHANGE = 3;
	/**
	 * RESYNC stores the document length in its length field; MOVE_LOCKER opens a batch and UNLOCK
	 * closes one.
	 */
	private static final int RESYNC = 4;
	private static final int MOVE_LOCKER = 5;
	private static final int UNLOCK = 6;

	/**
	 * Laid-out length: after each applied insert, delete or growing resync it is reset to
	 * root.getLength(). It serves as the end of the ranges used in applyPending, updateSpan and
	 * clearAll.
	 */
	int position;
	/**
	 * Queue of ChangeRecord objects, appended by the observer callbacks while holding lock and
	 * consumed front to back by applyPending.
	 */
	ArrayList pendingChanges = new ArrayList();
	protected RangeList offsetIndex = new RangeList();
	protected Document2 document;
	protected Document context;
	protected CacheStrategy notifier;
	protected Box2 root;
	/**
	 * Held weakly, so the listener can be collected; notifyChanged then sends nothing.
	 */
	protected WeakReference listenerRef;
	protected BackgroundPageLoader worker = new BackgroundPageLoader(this);

	/**
	 * Nesting count kept by beginBatch and endBatch; the queue callbacks wake waiters only when it
	 * is zero.
	 */
	int batchDepth;
	/**
	 * Guards the pending change list and the wait/notify handshake.
	 */
	Object lock = new Object();
	
	/**
	 * Cleared by dispose; paused makes waitIdle block, and flushing is set by waitIdle and cleared
	 * by wakeWaiters.
	 */
	boolean running = true;
	boolean paused = false;
	boolean flushing = false;
	/**
	 * Height between two offsets under box; when both land in one child it recurses into that
	 * child, otherwise it sums the tail of the first child, the gap between the children and the
	 * head of the last. Equal offsets or a leaf box give 0.
	 */
	protected static int heightBetween(int start, int end, Box2 box)
	{
		if (start == end || box.getType() == Box2.TYPE_LEAF)
			return 0;
		synchronized (box)
		{
			BoxIterator it1 = box.iterator(start);
			BoxIterator it2 = box.iterator(end);
			Box2 first = (Box2) it1.next();
			// The end offset may lie past the last child; only the tail of the first child and the
			// gap are then counted.
			Box2 last = (it2.hasNext()) ? (Box2) it2.next() : null;
			start -= it1.getOffset();
			end -= it2.getOffset();
			if (first == last)
				return heightBetween(start, end, first);
			else
			{
				// Vertical gap between the bottom of the first child and the top of the last: for
				// a first child at y 0 with height 10 and a last child at y 14, the gap is 4.
				int offsetFromTo = it2.getPosition() - (it1.getPosition() + first.getHeight());
				int heightAfterA = heightFrom(start, first, false);
				int result = heightAfterA + offsetFromTo;
				if (last != null)
					result += heightFrom(end, last, true);
				return result;
			}
		}
	}

	/**
	 * Descends from box through the child holding offset at each level. With fromBefore false it
	 * adds the space below that child (box height minus child y minus child height), and at the
	 * deepest level it adds that box's full height. With fromBefore true it adds the child's y
	 * instead, which gives the distance from the top down to the offset. Example: box height 30,
	 * child at y 10 with height 12, forward adds 8.
	 */
	protected static int heightFrom(int offset, Box2 box, boolean fromBefore)
	{
		int result = 0;
		synchronized (box)
		{
			while (true)
			{
				BoxIterator it = box.iterator(offset);
				if (it == null)
				{
					if (!fromBefore)
						result += box.getHeight();
					break;
				}
				if (!it.hasNext())
				{
					if (!fromBefore)
						result += box.getHeight();
					break;
				}
				Box2 child = (Box2) it.next();
				offset -= it.getOffset();
				if (!fromBefore)
					result += box.getHeight() - it.getPosition() - child.getHeight();
				else
					result += it.getPosition();
				box = child;
			}
		}
		return result;
	}

	public LayoutChangeTracker(Document2 document, Document context, CacheStrategy notifier, ChangeListener listener)
	{
		this.document = document;
		this.context = context;
		this.notifier = notifier;
		// The notifier must be attached before resync, because resync goes through waitIdle, which
		// calls notifier.reset.
		notifier.attach(this);
		// The root starts as an empty Block, so the first RESYNC lays out the whole document from
		// position 0 to the context length.
		this.root = new Block();
		this.listenerRef = new WeakReference(listener);
		context.addObserver(this);
		batchDepth = 0;
		resync();

		updater = new WordCountController(context, this);
		// The updater is assigned before the loader starts, since applyPending calls
		// updater.scheduleUpdate.
		worker.start();
		updater.start();
	}

	protected WordCountController updater;

	@Override
	public void endBatch()
	{
		synchronized (lock)
		{
			ChangeRecord record = new ChangeRecord();
			record.type = UNLOCK;
			pendingChanges.add(record);
			batchDepth--;
			if (batchDepth != 0)
				return;
			wakeWaiters();
		}
	}

	/**
	 * Replays the queue in order and reports whether an insert or delete actually changed the
	 * layout. lowerBound collects the smallest offset that needs the later relayout pass.
	 */
	final boolean applyPending()
	{
		synchronized (this)
		{
			boolean changed = false;
			int lowerBound = Integer.MAX_VALUE;

			ArrayList list = pendingChanges;
			int altered = 0;
			int size = list.size();
			int recordIndex;
			for (recordIndex = 0; recordIndex < size; recordIndex++)
			{
				ChangeRecord record = (ChangeRecord) list.get(recordIndex);
				switch (record.type)
				{
				// A MOVE_LOCKER with no later UNLOCK in the queue means the batch is still open,
				// so applying stops here and the marker and later records are kept for a later pass.
				case MOVE_LOCKER:
					// Stop here unless the batch has been closed
					int index = recordIndex + 1;
					boolean unlocked = false;
					// Scans forward for any UNLOCK. If there is none, size is cut to this index,
					// so the loop ends and only the records before the marker are removed. A
					// closed batch's markers fall through as no-ops.
					while (!unlocked && index < size)
						unlocked = ((ChangeRecord) list.get(index++)).type == UNLOCK
								? true : unlocked;
					if (!unlocked)
						size = recordIndex;
					break;
				case INSERT:
					insertApplier.layout(this, record.start, record.length);
					position = root.getLength();
					changed |= insertApplier.changed;
					// changed accumulates over the records, so once any record has changed the
					// layout, each later insert or delete also lowers the bound.
					lowerBound = changed ? Math.min(lowerBound, record.start) : lowerBound;
					altered = 1;
					break;
				case DELETE:
					deleteApplier.trimRange(this, record.start, record.length);
					position = root.getLength();
					changed |= deleteApplier.modified;
					lowerBound = changed ? Math.min(lowerBound, record.start) : lowerBound;
					altered = 1;
					break;
				case ATTRIBUTE_CHANGE:
					lowerBound = Math.min(lowerBound, record.start);
					break;
				case RESYNC:
					// Only growth beyond the laid-out length is laid out, as an insert. Example:
					// position 100 and mark 150 lay out (100, 50). A shorter or equal document
					// length does nothing here.
					int mark = record.length;
					if (mark > position)
					{
						insertApplier.layout(this, position, mark - position);
						offsetIndex.addRange(position, mark - position);
						lowerBound = Math.min(lowerBound, position);
						position = root.getLength();
					}
					altered = 1;
					break;
				default:
				}
			}
			// The length MAX_VALUE - position makes the range end exactly at Integer.MAX_VALUE,
			// without overflowing, dropping everything from position on.
			offsetIndex.removeRange(position, Integer.MAX_VALUE - position);
			// Removes only the records processed above; an open batch and whatever follows it stay
			// queued.
			list.subList(0, size).clear();
			if (lowerBound < Integer.MAX_VALUE)
			{
				if (pathAdjuster.layout(this, lowerBound, position - lowerBound))
					altered = 1;
			}
			// altered is set by any insert, delete or resync, or when pathAdjuster reports a
			// change. An attribute change alone schedules an update only through pathAdjuster.
			if (altered != 0)
				updater.scheduleUpdate();
			return changed;
		}
	}

	public void dispose()
	{
		// Stops the run flag and waits while paused, then wakes every thread waiting on lock,
		// before the references are cleared.
		synchronized (lock)
		{
			running = false;
			waitIdle();
			lock.notifyAll();
		}
		document = null;
		listenerRef = null;
		synchronized (this)
		{
			position = 0;
			this.root.layout();
		}
		context = null;
		notifier = null;
		// After this, getUpdater returns null.
		updater.stop();
		updater = null;
	}

	/**
	 * Builds one iterator per tree level, from root down to the deepest box holding target. Each
	 * iterator is left pointing at that child, so callers can call next or currentBox again. The
	 * offset left inside the deepest box goes to remainder. Example: target 57 with the child at
	 * offset 40 passes 17 down.
	 */
	public List pathTo(int target, ArgbHolder remainder)
	{
		synchronized (this)
		{
			ArrayList result = new ArrayList();
			Box2 container = root;
			if (container != null)
			{
				BoxIterator it = container.iterator(target);
				while (it != null && it.hasNext())
				{
					result.add(it);
					container = (Box2) it.next();
					// Undoes the next so the stored iterator stays on the chosen child.
					it.previous();
					target -= it.getOffset();
					it = container.iterator(target);
				}
			}
			if (remainder != null)
				remainder.value = target;
			return result;
		}
	}

	public int getHeight(int beg, int end) throws LayoutException
	{
		synchronized (this)
		{
			// Equal offsets are allowed and give 0.
			if (end < beg)
				throw new LayoutException();
			int h = 0;
			if (root != null)
				h = heightBetween(beg, end, root);
			return h;
		}
	}

	public Box2 getNodeAt(int offset)
	{
		synchronized (this)
		{
			if (root != null)
			{
				// Looks only at the top level: the result is the root's direct child at offset,
				// not the deepest box.
				BoxIterator it = root.iterator(offset);
				if (it != null)
				{
					if (it.hasNext())
						return it.currentBox();
				}
			}
			return null;
		}
	}

	public WordCountController getUpdater()
	{
		return updater;
	}

	public Object getLock()
	{
		return lock;
	}

	public Document getContext()
	{
		return context;
	}

	public int findOffset(int offset, int delta, ArgbHolder remainder) throws LayoutException
	{
		synchronized (this)
		{
			// A negative delta searches upward with its magnitude; zero searches downward.
			boolean upward = delta < 0;
			if (upward)
				return findBackward(offset, -delta, remainder);
			
			return findForward(offset, delta, remainder);
		}
	}

	/**
	 * Moves delta pixels down from offset. Starting at the offset's container, it walks the
	 * remaining siblings, taking away their heights and adding their lengths, until one is taller
	 * than what is left. It descends into Lines by y and stops at a leaf, with the leftover
	 * distance in remainder. When a level runs out it climbs the path through the enclosing Line.
	 */
	private int findForward(int offset, int delta, ArgbHolder remainder)
			throws LayoutException
	{
		ArgbHolder holder = new ArgbHolder();
		int containerOffset;
		List path = pathTo(offset, holder);
		// Offset at which the deepest container on the path starts.
		containerOffset = offset - holder.value;
		ListIterator iterator = path.listIterator(path.size());
		int result = containerOffset;
		BoxIterator parentChildren = (BoxIterator) iterator.previous();
		BoxIterator parentIt = null;
		Box2 container = root;
		if (iterator.hasPrevious())
		{
			parentIt = (BoxIterator) iterator.previous();
			container = (Box2) parentIt.next();
		}
		while (true)
		{
			if (container == null)
				break;
			if (!(container instanceof Block))
				throw new AssertionError();
			while (parentChildren.hasNext())
			{
				Box2 box = (Box2) parentChildren.next();
				int boxHeight = box.getHeight();
				// The last child counts as reaching the container's bottom, so space below it is
				// included.
				if (!parentChildren.hasNext())
				{
					try
					{
						boxHeight = container.getHeight() - parentChildren.getPosition();
					}
					catch (ConcurrentModificationException cme)
					{
						// Ignore
					}
				}
				// Example: delta 25 with box heights 10, 12 and 8 skips two boxes, leaving delta
				// 3, which falls inside the third box.
				if (delta < boxHeight)
				{
					if (box instanceof Line)
					{
						Line line = (Line) box;
						BoxIterator boxes = line.iteratorAtY(delta);
						container = (Box2) boxes.next();
						int oldDelta = delta - boxes.getPosition();
						result += boxes.getOffset();
						parentChildren = container.iterator(0);
						delta = oldDelta - parentChildren.getPosition();
						continue;
					}
					if (!(box instanceof LeafBox))
						throw new AssertionError();
					if (remainder != null)
						remainder.value = delta;
					return result;
				}
				delta -= boxHeight;
				result += box.getLength();
			}
			// The top level ran out of children before the distance was used up.
			if (parentIt == null)
				throw new LayoutException("y offset is too large");
			if (!iterator.hasPrevious())
			{
				parentChildren = parentIt;
				continue;
			}
			parentChildren = (BoxIterator) iterator.previous();
			Box2 parent = (Box2) parentChildren.next();
			if (!(parent instanceof Line))
			{
				throw new AssertionError();
			}
			Line line = (Line) parent;
			holder.value = delta;
			parentIt.previous();
			// The enclosing Line is asked to move the iterator on by the remaining distance. A
			// non-null result continues the search one level up with the iterators swapped. Null
			// takes away the Line's remaining height and the skipped length, then climbs again.
			BoxIterator boxes = line.advanceIterator((BoxListIterator) parentIt, holder);
			if (boxes != null)
			{
				BoxIterator swap = parentIt;
				parentIt = parentChildren;
				container = parent;
				parentChildren = swap;
			}
			else
			{
				delta -= line.getRemainingHeight((BoxListIterator) parentIt);
				result += line.getLength() - parentIt.getOffset() - container.getLength();
				if (iterator.hasPrevious())
				{
					parentIt = (BoxIterator) iterator.previous();
					container = (Box2) parentIt.next();
					continue;
				}
				else
				{
					container = root;
					parentIt = parentChildren;
					continue;
				}
			}
		}
		throw new LayoutException("y offset is too large");
	}

	/**
	 * Mirror of findForward that walks siblings backward from offset, reducing containerOffset by
	 * each skipped box's length. It descends into Lines, measuring from their bottom, and climbs
	 * through enclosing Lines when a level runs out.
	 */
	private int findBackward(int offset, int delta, ArgbHolder remainder)
			throws LayoutException
	{
		ArgbHolder holder = new ArgbHolder();
		int containerOffset;
		List path = pathTo(offset, holder);
		containerOffset = offset - holder.value;
		ListIterator iterator = path.listIterator(path.size());
		BoxIterator parentChildren = (BoxIterator) iterator.previous();
		BoxIterator parentIt = null;
		Box2 container = root;
		if (iterator.hasPrevious())
		{
			parentIt = (BoxIterator) iterator.previous();
			container = (Box2) parentIt.next();
		}
		while (true)
		{
			if (container == null)
				break;
			while (parentChildren.hasPrevious())
			{
				Box2 box = (Box2) parentChildren.previous();
				// A cell child's bottom border is taken off delta before the cell height is
				// compared.
				if (box.getType() == Box2.TYPE_CELL)
					delta -= ((TableCellBox) box).getBottomBorder();
				int boxHeight = box.getHeight();
				// A box lying wholly within the remaining distance is skipped, along with its
				// length.
				if (delta >= boxHeight)
				{
					delta -= boxHeight;
					containerOffset -= box.getLength();
					continue;
				}
				if (box instanceof Line)
				{
					Line line = (Line) box;
					int boxOffset = box.getLength();
					// The Line is entered at y boxHeight - delta, counted from its top, and the
					// search continues from the end of the chosen child.
					BoxIterator boxes = line.iteratorAtY(boxHeight - delta);
					Box2 child = (Box2) boxes.next();
					delta -= boxHeight - parentChildren.getPosition()
							- child.getHeight();
					containerOffset -= boxOffset - parentChildren.getOffset()
							- child.getLength();
					parentChildren = child.iterator(child.getLength());
					continue;
				}
				Assert.assertTrue(box instanceof LeafBox);
				// The remainder is negative, measured upward inside the leaf.
				if (remainder != null)
					remainder.value = -delta;
				return containerOffset - box.getLength();

			}
			if (parentIt == null)
				throw new LayoutException("y offset is too large");
			BoxIterator iter2;
			if (iterator.hasPrevious())
			{
				iter2 = (BoxIterator) iterator.previous();
				container = (Box2) iter2.next();
			}
			else
				iter2 = parentIt;
			Line line = (Line) container;
			// The remaining distance is passed negated so the Line moves the iterator upward.
			holder.value = -delta;
			BoxIterator boxes = line.advanceIterator((BoxListIterator) parentIt, holder);
			if (boxes == null)
			{
				delta -= line.getHeightAbove((BoxListIterator) parentIt);
				containerOffset -= parentIt.getOffset();
				parentIt = (BoxIterator) iterator.previous();
				container = (Box2) parentIt.next();
				parentChildren = iter2;
			}
			else
			{
				delta = -holder.value;
				container = (Box2) boxes.next();
				containerOffset = boxes.getOffset() - container.getLength()
						- parentIt.getOffset();
				parentChildren = container.iterator(container.getLength());
				parentIt = iter2;
			}
		}
		throw new LayoutException("y offset is too large");
	}

	public void updateSpan(IntRange range)
	{
		synchronized (this)
		{
			// When locate fails the range collapses to an empty one at anchor. A located length of
			// -1 is open-ended and is stretched to position: start 80 with position 120 gives (80,
			// 40).
			if (!offsetIndex.locate(anchor, range))
				range.set(anchor, 0);
			else if (range.length() == -1)
			{
				int offset = range.start();
				range.set(offset, position - offset);
			}
		}
	}

	public int maxSpanHeight(int beg, int end)
	{
		synchronized (this)
		{
			int max = 0;
			if (root != null)
			{
				BoxIterator it = root.iterator(beg);
				while (it.hasNext())
				{
					// The check comes before next, so a child starting exactly at end is still
					// counted.
					if (it.getOffset() > end)
						break;
					max = Math.max(max, ((Box2) it.next()).getHeight());
				}
			}
			return max;
		}
	}

	/**
	 * Hit test: turns an (x, y) point relative to the box holding offset into a document offset.
	 * The y left inside the final box goes to remainder. Table levels are collapsed first so that
	 * rows and cells are searched by coordinate.
	 */
	public synchronized int findPosition(IndexCache cache, int offset, int x, int y,
			ArgbHolder remainder) throws LayoutException
	{
		ArgbHolder holder = new ArgbHolder();
		List path = pathTo(offset, holder);
		remainder.value = 0;
		int idx = offset - holder.value;

		// Collapse all nested state information for tables
		ArgbHolder cellInfo = new ArgbHolder();

		int carrier = collapsePath(path, holder, cellInfo);
		
		// holder now holds the summed offsets of the removed path levels, so result starts at the
		// row-level container.
		int result = idx - holder.value;
		int lineOffset = cellInfo.value;
		BoxIterator state = (BoxIterator) path.get(path.size() - 1);
		// Adds back the vertical space of the removed levels so y is relative to the kept
		// container.
		y += carrier;
		
		int boxHeight = 0;
		boolean searchWidth = false;
		Box2 box = null;
		while (state.hasNext())
		{
			box = state.currentBox();
			boxHeight = box.getHeight();
			// Table boxes are measured at the collapsed cell's column while lineOffset is still
			// set; after one step into a cell it is -1 and full row heights are used.
			if (lineOffset >= 0 && box.getType() == Box2.TYPE_TABLE)
				boxHeight = ((Line) box).sumHeightsFrom(lineOffset);
			if (y >= boxHeight)
			{
				result += box.getLength();
				state.next();
				y -= boxHeight;
				continue;
			}
			if (box.getType() == Box2.TYPE_TABLE)
			{
				if (!searchWidth)
				{
					// The value cached for the table box is added to x only once per search.
					x += cache.get(box);
					searchWidth = true;
				}
				if (lineOffset <= 0)
					lineOffset = 0;
				Line line = (Line) box;
				BoxIterator selectAt = line.iteratorAt(line.rowIndexFrom(lineOffset, y), x, cellInfo);
				int selectIdx = line.indexOfCell((TableCellBox) selectAt.currentBox());
				result += selectAt.getOffset();
				int oldX = x - cellInfo.value;
				box = selectAt.currentBox();
				x = oldX - ((TableCellBox) box).getLeftPadding();
				// x and y become relative to the chosen cell's content, with its left and top
				// padding and its row's top taken away.
				y = y - line.getRowTop(selectIdx) - ((TableCellBox) box).getTopPadding();
				state = box.iterator(0);
				lineOffset = -1;
				continue;
			}
			searchWidth = (searchWidth) ? searchWidth : true;
			state = box.iteratorAt(x, y);
			if (state == null || !state.hasNext())
			{
				remainder.value = y;
				return result;
			}
			result += state.getOffset();
			y -= state.getPosition();
		}
		// Every sibling was passed: the result is the start of the last box, and y is made
		// relative to that box's top.
		remainder.value = boxHeight + y;
		return result - box.getLength();
	}

	/**
	 * Collapse the path below the first table row: all entries after the
	 * first one pointing at a row are removed.
	 * @param path The path to be truncated.
	 * @param rowOffset Receives the summed offsets of the removed entries.
	 * @param cellIndex Receives the index of the cell within the row, or -1.
	 * @return The vertical space cut off.
	 * @throws LayoutException If the path leads to nowhere.
	 */
	private int collapsePath(List path, ArgbHolder rowOffset, ArgbHolder cellIndex)
			throws LayoutException
	{
		int offset = 0;
		rowOffset.value = 0;
		cellIndex.value = -1;
		int rowIdx = -1;
		int leave = path.size();
		// Checks that each level has a current box and finds the outermost table level; the
		// downward loop lets smaller indexes overwrite larger ones.
		for (int level = leave - 1; level >= 0; level--)
		{
			BoxIterator it = (BoxIterator) path.get(level);
			if (!it.hasNext())
				throw new LayoutException("Path points to nowhere");
			rowIdx = (it.currentBox().getType() == Box2.TYPE_TABLE) ? level : rowIdx;
		}
		if (rowIdx >= 0)
		{
			int gap = 0;
			int level = leave - 1;
			// Removes the levels deeper than the table level. A non-cell level adds its y
			// position. A cell's height above is not added at its own level but carried and added
			// when the next shallower cell level is removed.
			while (level > rowIdx)
			{
				BoxIterator it = (BoxIterator) path.get(level);
				Box2 box = it.currentBox();
				rowOffset.value += it.getOffset();
				int nextGap;
				if (box.getType() != Box2.TYPE_CELL)
				{
					offset += it.getPosition();
					nextGap = gap;
				}
				else
				{
					Line rowLine = ((Line) ((BoxIterator) path.get(level - 1))
							.currentBox());
					cellIndex.value = rowLine.indexOfCell((TableCellBox) it.currentBox());
					nextGap = rowLine.getHeightAbove((BoxListIterator) it);
					offset += gap;
				}
				path.remove(level--);
				gap = nextGap;
			}
		}
		return offset;
	}

	public boolean hasRange(int offset, int length)
	{
		synchronized (this)
		{
			synchronized (this)
			{
				// A negative length is never free.
				if (length < 0)
					return false;
				return offsetIndex.isFree(offset, length);
			}
		}
	}

	public void clearAll()
	{
		// Marks the whole laid-out range 0..position as changed, which makes the next applyPending
		// relayout from offset 0.
		this.onAttributeChange(0, position);
	}

	final void notifyChanged(int start, int length)
	{
		ChangeListener listener = null;
		// listenerRef is null after dispose, and its referent may already be collected.
		if (listenerRef != null)
			listener = (ChangeListener) listenerRef.get();
		if (listener != null)
			listener.onChanged(start, length);
	}

	@Override
	public void resync()
	{
		synchronized (lock)
		{
			waitIdle();
			ChangeRecord record = new ChangeRecord();
			record.type = RESYNC;
			// Stores the current document length; when applied, only growth beyond position is
			// laid out.
			record.length = context.getLength();
			pendingChanges.add(record);
			if (batchDepth != 0)
				return;
			wakeWaiters();
		}
	}

	@Override
	public void onDelete(int offset, int length)
	{
		{
			synchronized (lock)
			{
				waitIdle();
				synchronized (this)
				{
					int l = offset;
					// Marks from one character before the deletion, floored at 0, to the end of
					// the document: a delete at 10 marks from 9.
					if (l > 0)
						l--;
					offsetIndex.addRange(l, context.getLength() - l);
				}
				boolean modified = false;
				ArrayList list = pendingChanges;
				int listSize = list.size();
				int i = 0;
				// Queued records lying after the deleted span are shifted back by length, and the
				// new DELETE is placed before the first shifted one. Example: a queued
				// INSERT(20,5) with delete(10,3) gives DELETE(10,3), then INSERT(17,5). A queued
				// record that overlaps the deleted span fails an assertion.
				while (i < listSize)
				{
					ChangeRecord record = (ChangeRecord) list.get(i);
					switch (record.type)
					{
					default:
						i++;
						break;
					case DELETE:
						if (record.start > offset)
						{
							if (offset + length >= record.start)
							{
								Assert.assertFalse(modified);
								Assert.fail();
							}
							else
							{
								if (!modified)
								{
									ChangeRecord record2 = new ChangeRecord();
									record2.type = DELETE;
									record2.start = offset;
									record2.length = length;
									list.add(i++, record2);
									listSize++;
									modified = true;
								}
								record.start -= length;
							}
						}
						i++;
						break;
					case INSERT:
						if (record.start + record.length > offset)
						{
							if (offset + length > record.start)
							{
								Assert.assertFalse(modified);
								Assert.fail();
							}
							else
							{
								if (!modified)
								{
									ChangeRecord record2 = new ChangeRecord();
									record2.type = DELETE;
									record2.start = offset;
									record2.length = length;
									list.add(i++, record2);
									listSize++;
									modified = true;
								}
								record.start -= length;
							}
						}
						i++;
					}
				}
				// No queued record needed shifting, so the delete goes to the end of the queue.
				if (!modified)
				{
					ChangeRecord record2 = new ChangeRecord();
					record2.type = DELETE;
					record2.start = offset;
					record2.length = length;
					list.add(record2);
				}
				if (batchDepth != 0)
					return;
				wakeWaiters();
			}
		}
	}

	@Override
	public void onInsert(int offset, int length)
	{
		boolean modified = false;
		synchronized (lock)
		{
			waitIdle();
			synchronized (this)
			{
				// Index ranges are moved to account for the inserted text before the queue is
				// adjusted.
				offsetIndex.shiftRanges(offset, length);
			}
			ArrayList list = pendingChanges;
			int listSize = list.size();
			int i = 0;
			// An insert touching or inside a queued insert extends it: INSERT(10,5) plus an insert
			// at 15 of 3 gives INSERT(10,8). Queued inserts or deletes starting after offset get
			// the new record placed before them and shift forward by length. Records ending before
			// offset, or deletes starting at or before it, are left alone.
			while (i < listSize)
			{
				ChangeRecord record = (ChangeRecord) list.get(i);
				if (record.type == INSERT)
				{
					if (record.start + record.length < offset)  { }
					else if (record.start <= offset && offset <=
						record.start + record.length)
					{
						if (modified)
							throw new AssertionError();
						record.length += length;
						modified = true;
					}
					else
					{
						if (offset >= record.start)
							throw new AssertionError();
						if (!modified)
						{
							ChangeRecord record2 = new ChangeRecord();
							record2.type = INSERT;
							record2.start = offset;
							record2.length = length;
							list.add(i++, record2);
							listSize++;
							modified = true;
						}
						record.start += length;
					}
				}
				if (record.type == DELETE)
				{
					if (record.start <= offset) { }
					else
					{
						if (!modified)
						{
							ChangeRecord record2 = new ChangeRecord();
							record2.type = INSERT;
							record2.start = offset;
							record2.length = length;
							list.add(i++, record2);
							listSize++;
							modified = true;
						}
						record.start += length;
					}
				}
				i++;
			}
			if (!modified)
			{
				ChangeRecord nextRecord = new ChangeRecord();
				nextRecord.type = INSERT;
				nextRecord.start = offset;
				nextRecord.length = length;
				list.add(nextRecord);
			}
			if (batchDepth != 0)
				return;
			wakeWaiters();
		}
	}

	@Override
	public void onAttributeChange(int start, int length)
	{
		synchronized (lock)
		{
			waitIdle();
			synchronized (this)
			{
				// Attribute changes are never merged; each one is appended as it comes.
				offsetIndex.addRange(start, length);
			}
			ChangeRecord record = new ChangeRecord();
			record.type = ATTRIBUTE_CHANGE;
			record.start = start;
			record.length = length;
			pendingChanges.add(record);
		}
		if (batchDepth == 0)
			wakeWaiters();
	}

	/**
	 * Offset used by updateSpan when a range cannot be located; starts at 0.
	 */
	int anchor = 0;

	/**
	 * Sets the anchor offset used by {@link #updateSpan(IntRange)} and
	 * resets the cache strategy.
	 */
	public void setAnchor(int anchor)
	{
		this.anchor = anchor;
		if (notifier != null)
			notifier.reset();
	}

	@Override
	public void beginBatch()
	{
		synchronized (lock)
		{
			// Opens a batch: applyPending stops at this marker until a later UNLOCK is queued, and
			// no waiters are woken.
			waitIdle();
			ChangeRecord record = new ChangeRecord();
			record.type = MOVE_LOCKER;
			pendingChanges.add(record);
			batchDepth++;
		}
	}

	private void wakeWaiters()
	{
		synchronized (lock)
		{
			flushing = false;
			lock.notifyAll();
		}
	}

	/**
	 * Every queue callback calls this while already holding lock. It marks flushing, resets the
	 * notifier, then blocks while paused. wait releases lock during the block, and interrupts are
	 * ignored so the wait resumes.
	 */
	private void waitIdle()
	{
		synchronized (lock)
		{
			flushing = true;
			notifier.reset();
		}
		synchronized (lock)
		{
			while (paused)
			{
				try {
					lock.wait();
				}
				catch (InterruptedException e) {
					// Ignored
				}
			}
		}
	}

	/**
	 * The appliers are reused for every record; applyPending reads their changed and modified
	 * flags right after each call.
	 */
	private TableLayouter insertApplier = new TableLayouter();
	private ContentTrimmer deleteApplier = new ContentTrimmer();
	private NumberingLayout pathAdjuster = new NumberingLayout();

}
