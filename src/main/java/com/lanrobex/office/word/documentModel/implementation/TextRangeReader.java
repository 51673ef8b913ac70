/*
 * Read-only CharSequence view of length characters of a TextTree from start, fetching pieces on
 * demand rather than copying them. A cursor made of position, nodeIndex, pieceIndex and
 * pieceOffset remembers where the last read stopped. Sequential charAt, getChars and toString
 * calls therefore walk forward piece by piece and call seek only on a jump.
 */
package com.lanrobex.office.word.documentModel.implementation;

import android.text.GetChars;

class TextRangeReader implements GetChars {
	int start;
	int length;
	int position;

	int nodeIndex;
	int pieceIndex;
	int pieceOffset;

	TextPiece piece;
	final TextTree tree;

	/**
	 * A range outside the text returns early and leaves start and length at 0, giving an empty
	 * sequence.
	 */
	public TextRangeReader(TextTree t, int position, int length) {
		this.tree = t;
		if (position >= tree.totalLength()
				|| position + length > tree.totalLength() || position < 0
				|| length < 0) {
			return;
		}
		this.start = position;
		this.length = Math.min(length, tree.totalLength() - start);
		seek(0);
	}

	@Override
	public char charAt(int index) {
		// An index at or beyond length returns the char 0 instead of throwing.
		char c = 0;
		if (index < this.length) {
			if (position != index) {
				seek(index);
			}
			TextPiece p = this.piece;
			c = p.charAt(pieceOffset);
			pieceOffset++;
			position++;
			if (pieceOffset == p.getLength()) {
				advanceNode();
			}
		}
		return c;
	}

	/**
	 * Places the cursor on index i of the range. Node and piece indices start at 1, and
	 * pieceEnds[k - 1] is where entry k begins, so pieceOffset is start + i minus both base
	 * offsets.
	 */
	private void seek(int i) {
		this.position = i;
		this.nodeIndex = tree.findIndex(start + i);
		PieceTreeNode node = ((PieceTreeNode[]) tree.pieces)[nodeIndex];
		this.pieceIndex = node.findIndex(start + i
				- tree.pieceEnds[nodeIndex - 1]);
		this.piece = ((TextPiece[]) node.pieces)[pieceIndex];
		this.pieceOffset = start - tree.pieceEnds[nodeIndex - 1]
				- node.pieceEnds[pieceIndex - 1] + i;
	}

	@Override
	public void getChars(int start, int end, char[] dest, int destoff) {

		// Bad bounds or too small a destination make this return without copying anything.
		if (dest.length - destoff < end - start || start < 0 || start > end
				|| end > length) {
			return;
		}
		if (position != start) {
			seek(start);
		}
		while (start < end) {
			// Each pass copies no further than the end of the current piece; e.g. 10 characters
			// with 4 left in the piece copy 4, then continue in the next piece.
			int c = Math.min(end - start, piece.length - pieceOffset);
			piece.copyChars(pieceOffset, pieceOffset + c, dest, destoff);
			pieceOffset += c;
			position += c;
			start += c;
			destoff += c;
			if (pieceOffset == piece.getLength()) {
				advanceNode();
			}
		}
	}

	@Override
	public int length() {
		return length;
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		if (start > end || start > length || end > length)
			return null;
		return new TextRangeReader(tree, this.start + start, end - start);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(length);
		if (position != 0)
			seek(0);
		while (position < length) {
			TextPiece p = this.piece;
			int c = Math.min(p.getLength() - pieceOffset, length - position);
			sb.append(p.substring(pieceOffset, pieceOffset + c));
			pieceOffset += c;
			position += c;

			if (pieceOffset == p.getLength()) {
				advanceNode();
			}
		}
		return sb.toString();
	}

	// moves to the first piece of the next tree node
	private void advancePiece() {
		if (nodeIndex + 1 < tree.count) {
			nodeIndex++;
			pieceIndex = 1;
			pieceOffset = 0;
			PieceTreeNode node = ((PieceTreeNode[]) tree.pieces)[nodeIndex];
			piece = ((TextPiece[]) node.pieces)[pieceIndex];
		}
	}

	// moves to the next piece, crossing into the next node when needed
	private void advanceNode() {
		if (position >= length)
			return;
		pieceIndex++;
		pieceOffset = 0;
		if (pieceIndex != ((PieceTreeNode[]) tree.pieces)[nodeIndex].count) {
			PieceTreeNode node = ((PieceTreeNode[]) tree.pieces)[nodeIndex];
			piece = ((TextPiece[]) node.pieces)[pieceIndex];
		} else
			advancePiece();
	}
}
