/*
 * Implements a piece-tree node whose children are TextPiece views over text buffers. deleteRange,
 * insertPiece and insertPieces edit the node in place by cutting boundary pieces into new
 * TextPiece windows and moving slots with the base class helpers. splitBefore and splitAfter build
 * new nodes holding the content before or after an offset. splitInHalves turns a full node into
 * two rebased halves. Inner pieces are shared by reference between nodes; only the cut pieces are
 * new objects.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.TreeNode;
import java.io.DataOutputStream;
import java.io.IOException;

public class PieceTreeNode extends PieceNodeBase {

	/**
	 * Storage grows by 64 slots at a time up to 512; the literal 256 in spareCapacity and
	 * isHalfFull matches HALF_CAPACITY.
	 */
	public static final int INITIAL_CAPACITY = 64;

	public static final int MAX_CAPACITY = 512;

	public static final int HALF_CAPACITY = 256;
	private static final long serialVersionUID = -3297025517406294565L;

	public PieceTreeNode() {
		super();
	}

	@Override
	protected TreeNode[] newChildArray(int length) {
		return newPieceArray(length);
	}

	// Copies the slots [off, len) of source, rebasing their end offsets to start at 0
	private PieceTreeNode(PieceTreeNode source, int off, int len) {
		if (off < 1 || len > source.count)
			return;
		// count includes the sentinel; copying source slots 1 to 255 (off 1, len 256) gives 256
		// slots.
		this.count = (len - off + 1);
		this.pieceEnds = new int[this.count];
		this.pieces = new TextPiece[this.count];
		this.pieceEnds[0] = 0;
		((TextPiece[]) this.pieces)[0] = null;
		System.arraycopy(source.pieceEnds, off, this.pieceEnds, 1, len - off);
		// Rebases the ends; with source ends 0,4,9,15 and off 2, the copied ends 9,15 become 5,11.
		int baseOffset = source.pieceEnds[off - 1];
		if (baseOffset > 0) {
			for (int i = 1; i < this.count; i++)
				this.pieceEnds[i] -= baseOffset;
		}
		System.arraycopy(source.pieces, off, this.pieces, 1, len - off);
	}

	protected TextPiece[] newPieceArray(int thesize) {
		return new TextPiece[thesize];
	}

	@Override
	public void validate() {
		super.validate();
		// slot 0 is always an empty sentinel
		for (int i = 1; i < this.count; i++)
			((TextPiece[]) this.pieces)[i].checkIntegrity();
	}

	/**
	 * Any range that is empty or reaches past the node is ignored. startSlot keeps the part of the
	 * first piece before off, and endSlot keeps the part of the last piece after the range.
	 */
	public void deleteRange(int off, int length) {
		if ((length <= 0) || (off < 0) || (off >= this.getLength())
				|| (off + length > this.getLength()))
			return;
		int piece = findIndex(off);
		int pieceBegin = this.pieceEnds[(piece - 1)];
		TextPiece startSlot = null;
		if (off > pieceBegin)
			startSlot = new TextPiece(((TextPiece[]) this.pieces)
					[piece], 0, off - pieceBegin);
		TextPiece endSlot = null;

		int end = off + length;
		int endPiece;
		if (end >= this.pieceEnds[(this.count - 1)])
			endPiece = this.count - 1;
		else {
			endPiece = findIndex(end - 1);
			if (end < this.pieceEnds[endPiece]) {
				endSlot = new TextPiece(((TextPiece[]) this.pieces)[endPiece], end - this.pieceEnds[(endPiece - 1)]);
			}
		}

		// Deletion inside a single piece: split it into two
		if ((piece == endPiece) && (startSlot != null) && (endSlot != null)) {
			if (1 > remainingSlots())
				this.grow();
			insertSlots(piece, 1, -length);
			((TextPiece[]) this.pieces)[piece] = startSlot;
			this.pieceEnds[piece] = off;
			((TextPiece[]) this.pieces)[(piece + 1)] = endSlot;
			this.count += 1;
		} else {
			int oldCount = endPiece - piece + 1;
			int ptr = piece;
			if (startSlot != null) {
				this.pieceEnds[piece] = off;
				((TextPiece[]) this.pieces)[piece] = startSlot;
				piece++;
				oldCount--;
			}
			if (endSlot != null) {
				this.pieceEnds[piece] = (endSlot.getLength() + off);
				((TextPiece[]) this.pieces)[piece] = endSlot;
				ptr++;
				oldCount--;
			}
			this.compact(endPiece + 1, oldCount, length);
			this.count -= oldCount;
		}
	}

	/**
	 * writeChars writes each char as two bytes, so the dump is UTF-16 text.
	 */
	public void dump(DataOutputStream os, String indent) throws IOException {
		os.writeChars(indent + "Length : " + this.count + "\r\n");
		os.writeChars(indent + "Ends :");
		for (int i = 0; i < this.count; i++)
			os.writeChars(" " + this.pieceEnds[i]);
		os.writeChars("\r\n");
		os.writeChars(indent + "Pieces :\r\n");
		for (int i = 0; i < this.count; i++) {
			TextPiece p = ((TextPiece[]) this.pieces)[i];
			os.writeChars(indent + "Piece" + i + " : \r\n");
			if (p != null) {
				p.dump(os, indent + "\t");
			} else {
				os.writeChars(indent + "\tnull\r\n");
			}
		}
	}

	/**
	 * Returns the slots left before count reaches 256, or 0 once it is there or beyond.
	 */
	public int spareCapacity() {
		if (this.count < 256)
			return 256 - this.count;
		return 0;
	}

	@Override
	protected int initialCapacity() {
		return INITIAL_CAPACITY;
	}

	/**
	 * Returns a node holding characters 0..off, or null when off is 0. With ends 0,10,20 and off
	 * 15, piece 1 is shared and piece 2 is cut to its first 5 characters.
	 */
	public PieceTreeNode splitBefore(int off) {
		PieceTreeNode result = null;
		if (off != 0) {
			int last = 0;
			result = new PieceTreeNode();

			// off - 1 is used so the piece holding the last kept character is found, even when off
			// falls on a boundary.
			int lastPiece = this.findIndex(off - 1);
			result.reserve(lastPiece + 1);

			for (int i = 1; i < lastPiece; i++)
				result.pushNode(((TextPiece[]) this.pieces)[i]);

			last = this.pieceEnds[(lastPiece - 1)];

			result.pushNode(new TextPiece(((TextPiece[]) this.pieces)[lastPiece], 0, off - last));
		}
		return result;
	}

	@Override
	protected int maxCapacity() {
		return MAX_CAPACITY;
	}

	/**
	 * Returns a node holding characters off..length, or null when off is the length. With ends
	 * 0,10,20 and off 15, the result starts with the last 5 characters of piece 2.
	 */
	public PieceTreeNode splitAfter(int off) {
		PieceTreeNode result = null;
		if (off != getLength()) {
			result = new PieceTreeNode();

			int piece = this.findIndex(off);
			result.reserve(this.count - piece + 1);

			result.pushNode(new TextPiece(((TextPiece[]) this.pieces)[piece], off - this.pieceEnds[(piece - 1)], this.pieceEnds[piece] - off));

			for (int i = piece + 1; i < this.count; i++)
				result.pushNode(((TextPiece[]) this.pieces)[i]);
		}
		return result;
	}

	/**
	 * Only the cumulative end changes; the last TextPiece's own length is not changed here.
	 */
	public void extendLast(int length) {
		int index = this.count - 1;
		this.pieceEnds[index] += length;
	}

	/**
	 * index must be at least 1, because the new end is built from the previous slot's end; later
	 * ends move up by the piece's length.
	 */
	public void insertPiece(TextPiece node, int index) {
		if ((1 > availableCapacity()) || (index > this.count))
			return;
		if (1 > remainingSlots())
			this.grow();
		int size = node.getLength();
		insertSlots(index, 1, size);
		this.pieceEnds[index] = (size + this.pieceEnds[(index - 1)]);
		((TextPiece[]) this.pieces)[index] = node;
		this.count += 1;
	}

	/**
	 * length is added to the ends that follow the insertion point, so it should equal the total
	 * length of nodes.
	 */
	public void insertPieces(int off, int length, TextPiece[] nodes) {
		if (nodes.length + 1 > availableCapacity())
			return;

		int size = nodes.length;

		// Inserting at the very end needs no split, so the nodes are just pushed.
		if (off == this.pieceEnds[(this.count - 1)]) {
			while (remainingSlots() < size)
				this.grow();
			for (int i = 0; i < nodes.length; i++)
				this.pushNode(nodes[i]);
			return;
		}

		int piece = this.findIndex(off);

		int pieceBegin = this.pieceEnds[(piece - 1)];

		TextPiece startSlot = null;
		if (off > pieceBegin) {
			startSlot = new TextPiece(((TextPiece[]) this.pieces)
					[piece], 0, off - pieceBegin);
			size++;
		}
		TextPiece endSlot = null;
		if (off < this.pieceEnds[piece]) {
			endSlot = new TextPiece(((TextPiece[]) this.pieces)
					[piece], off - pieceBegin);
			size++;
		}

		// The split piece's own slot is reused, so one slot fewer than size is opened.
		while (remainingSlots() < size - 1)
			this.grow();

		insertSlots(piece + 1, size - 1, length);

		if (startSlot != null) {
			this.pieceEnds[piece] = off;
			((TextPiece[]) this.pieces)[piece] = startSlot;
			piece++;
		}

		for (int i = 0; i < nodes.length; i++) {
			TextPiece p = nodes[i];
			this.pieceEnds[piece] = (this.pieceEnds[(piece - 1)] + p.getLength());
			((TextPiece[]) this.pieces)[piece] = p;
			piece++;
		}
		if (endSlot != null) {
			this.pieceEnds[piece] = (this.pieceEnds[(piece - 1)] + endSlot.getLength());
			((TextPiece[]) this.pieces)[piece] = endSlot;
		}

		this.count += size - 1;
	}

	@Override
	public void clear() {
		java.util.Arrays.fill(pieces, 1, count, null);
		count = 1;
	}

	public boolean isHalfFull() {
		return this.count == 256;
	}

	/**
	 * Works only when the node holds exactly 512 slots, and returns null otherwise. The first half
	 * gets slots 1 to 255 and the second gets slots 256 to 511, each rebased to start at 0.
	 */
	public PieceTreeNode[] splitInHalves() {
		PieceTreeNode[] result = null;
		if (this.count == MAX_CAPACITY) {
			result = new PieceTreeNode[2];
			int half = this.count / 2;
			result[0] = new PieceTreeNode(this, 1, half);
			result[1] = new PieceTreeNode(this, half, this.count);
		}
		return result;
	}
}
