/*
 * Stores the children of a tree node in two parallel arrays: pieces holds the child nodes and
 * pieceEnds holds each child's cumulative end offset within the node. Slot 0 is a sentinel, a null
 * piece with end 0. So count includes it, piece i spans pieceEnds[i-1] to pieceEnds[i], and the
 * last end is the node's length. Storage grows in steps of initialCapacity, while maxCapacity caps
 * how many slots the node may use. Subclasses move slots with insertSlots, compact and
 * shiftOffsets, and then must keep count and the ends consistent themselves.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.common.ArrayUtils;
import com.lanrobex.office.word.documentModel.TreeNode;
import java.io.Serializable;

public abstract class PieceNodeBase implements TreeNode, Serializable {

	int[] pieceEnds;
	TreeNode[] pieces;
	int count;
	private static final long serialVersionUID = 2514352320551658240L;

	protected abstract int initialCapacity();

	protected abstract int maxCapacity();

	protected abstract TreeNode[] newChildArray(int length);

	public PieceNodeBase() {
		this.pieceEnds = new int[initialCapacity()];
		this.pieces = newChildArray(initialCapacity());

		// The sentinel lets every piece read its start from the previous slot without a special
		// case for the first child.
		this.pieceEnds[0] = 0;
		this.pieces[0] = null;
		this.count = 1;
	}

	protected void appendNode(TreeNode node) {
		ensureCapacity();
		pushNode(node);
	}

	/**
	 * Does no capacity check; appendNode calls ensureCapacity first.
	 */
	protected void pushNode(TreeNode node) {
		this.pieceEnds[this.count] = (this.pieceEnds[(this.count - 1)] + node
				.getLength());
		this.pieces[this.count] = node;
		this.count += 1;
	}

	protected int appendAll(TreeNode[] nodes) {
		return appendRange(nodes, 0, nodes.length);
	}

	protected int appendFrom(TreeNode[] nodes, int offset) {
		return appendRange(nodes, offset, nodes.length - offset);
	}

	protected int appendRange(TreeNode[] nodes, int offset, int length) {
		// Takes no more than the node may still hold; with count 500, a max of 512 and 20 nodes
		// offered, 12 are appended and 12 is returned, so the caller can place the rest elsewhere.
		int size = Math.min(availableCapacity(), length);
		while (size > remainingSlots())
			grow();
		for (int i = offset; i < offset + size; i++) {
			TreeNode node = nodes[i];
			this.pieceEnds[this.count] = (this.pieceEnds[(this.count - 1)] + node
					.getLength());
			this.pieces[this.count] = node;
			this.count += 1;
		}
		return size;
	}

	/**
	 * Passes when the sentinel is intact, the ends in use rise strictly, the pieces in use are
	 * non-null, and the unused slots are zero and null; otherwise it prints a message.
	 */
	public void validate() {
		if ((this.pieces[0] == null) && (this.pieceEnds[0] == 0)) {
			int i;
			for (i = 1; (i < this.count)
					&& (this.pieceEnds[i] > this.pieceEnds[(i - 1)])
					&& (this.pieces[i] != null); i++)
				;
			if (i == this.count) {
				for (i = this.count; (i < this.pieces.length)
						&& (this.pieceEnds[i] == 0) && (this.pieces[i] == null); i++)
					;
				if (i == this.pieces.length)
					return;
			} else if (i == this.pieces.length)
				return;
			System.out.println("Invalid TextNodeBase");
		}
	}

	private void resize(int newSize) {
		int[] newEnds = new int[newSize];
		TreeNode[] newPieces = newChildArray(newSize);
		System.arraycopy(this.pieceEnds, 0, newEnds, 0, this.count);
		System.arraycopy(this.pieces, 0, newPieces, 0, this.count);
		this.pieceEnds = newEnds;
		this.pieces = newPieces;
	}

	protected TreeNode nodeAt(int offset) {
		int piece = findIndex(offset);
		return this.pieces[piece];
	}

	/**
	 * Returns -1 for an offset outside 0..length. When the search lands on a slot whose end equals
	 * the offset, the index moves one further, so a boundary offset belongs to the piece that
	 * starts there.
	 */
	protected int findIndex(int offset) {
		int result = -1;
		if ((offset >= 0) && (offset <= this.pieceEnds[(this.count - 1)])) {
			int piece = ArrayUtils.lowerBound(this.pieceEnds, offset, 0, this.count);
			if (this.pieceEnds[piece] == offset)
				piece++;
			result = piece;
		}
		return result;
	}

	protected int remainingSlots() {
		return this.pieceEnds.length - this.count;
	}

	public int availableCapacity() {
		return maxCapacity() - this.count;
	}

	protected TreeNode getNodeByIndex(int index) {
		return this.pieces[index];
	}

	@Override
	public int getLength() {
		// With only the sentinel present, this is 0.
		return this.pieceEnds[(this.count - 1)];
	}

	protected void grow() {
		resize(this.pieceEnds.length + initialCapacity());
	}

	protected void ensureCapacity() {
		if (this.count == this.pieceEnds.length)
			grow();
	}

	/**
	 * Rounds up to a multiple of initialCapacity; with a step of 64, a request for 100 allocates
	 * 128. Requests above maxCapacity, or not above count, do nothing.
	 */
	protected void reserve(int capacity) {
		if ((capacity > maxCapacity()) || (this.count >= capacity))
			return;
		int delta = initialCapacity();
		resize(delta * ((capacity + delta - 1) / delta));
	}

	/**
	 * Adds delta to every end from startIndex on, for when a child's length changes.
	 */
	protected void shiftOffsets(int startIndex, int delta) {
		for (int i = startIndex; i < this.count; i++)
			this.pieceEnds[i] += delta;
	}

	/**
	 * Empties every child slot's share of the length; the children themselves stay in place.
	 */
	public void clear() {
		for (int i = 1; i < count; i++) {
			pieceEnds[i] = 0;
		}
	}

	public boolean isFull() {
		return this.count == maxCapacity();
	}

	protected void removeLast() {
		// The sentinel is never removed.
		if (this.count <= 1)
			return;
		this.count -= 1;
		this.pieceEnds[this.count] = 0;
		this.pieces[this.count] = null;
	}

	protected void compact(int startIndex, int count, int offset) {
		if ((startIndex < 0) || (startIndex - count < 0))
			return;
		int ptr = startIndex;
		while (ptr < this.count) {
			this.pieces[(ptr - count)] = this.pieces[ptr];
			if (this.pieceEnds[ptr] - offset >= 0) {
				this.pieceEnds[(ptr - count)] = (this.pieceEnds[ptr] - offset);
				ptr++;
			}
		}
		for (ptr = this.count - count; ptr < this.count; ptr++) {
			this.pieces[ptr] = null;
			this.pieceEnds[ptr] = 0;
		}
	}

	/**
	 * Moves slots index..count-1 up by slots, adding delta to their ends, and leaves the opened
	 * gap for the caller to fill. count is not changed here, and the call does nothing if there is
	 * no room.
	 */
	protected void insertSlots(int index, int slots, int delta) {
		if (remainingSlots() < slots)
			return;
		int src = this.count - 1;
		int dest = src + slots;
		while (src >= index) {
			this.pieceEnds[dest] = (this.pieceEnds[src] + delta);
			this.pieces[dest] = this.pieces[src];
			dest--;
			src--;
		}
	}
}
