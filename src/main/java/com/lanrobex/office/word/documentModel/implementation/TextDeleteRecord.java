/*
 * Undoable deletion of a text range from a TextTree. captureRange fills it with every whole piece
 * the range touched. redo removes the range again, and undo puts the captured pieces back in place
 * of what is left of them. Deletions that follow one another backwards, as with repeated
 * backspace, are folded into one record through isContinuous and merge.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;
import java.util.Vector;

public class TextDeleteRecord extends Command {

	private static final long serialVersionUID = 3578266044571309743L;
	int start = -1;
	int size;
	int offset;
	int length;
	TextTree tree;
	Vector pieces;

	public TextDeleteRecord(TextTree tree, int offset, int length) {

		this.offset = offset;
		this.length = length;
		this.tree = tree;
		pieces = new Vector();
	}

	public void addPiece(TextPiece piece) {

		if (start != -1) {
			pieces.add(piece);
			size = size + piece.getLength();
		}
	}

	public void addPieces(TextPiece[] pieces) {

		if (start != -1) {
			for (int i = 0; i < pieces.length; i++) {
				this.pieces.add(pieces[i]);
				size = size + pieces[i].getLength();
			}
		}
	}

	/**
	 * True when the new range ends exactly where this record's range begins; e.g. with this record
	 * at offset 10, a delete of 3 at offset 7 qualifies.
	 */
	public boolean isContinuous(int offset, int length) {

		return false | offset + length == this.offset;
	}

	@Override
	public void dispose() {
		tree = null;
	}

	public void merge(TextDeleteRecord record) {

		offset = record.offset;
		length += record.length;
		int tSize = record.start;
		int i = 0;

		// Prepends the earlier record's pieces until they reach this record's start. Each pass
		// reads the next element and keeps the original order.
		while (tSize < start) {
			TextPiece piece = (TextPiece) record.pieces.elementAt(i);
			pieces.add(i++, piece);
			tSize = tSize + piece.getLength();
		}

		if (tSize == start && record.start < start) {
			start = record.start;
		}
	}

	@Override
	public void redo() {
		tree.removeRange(offset, length);
	}

	public void setStart(int start) {
		this.start = start;
		// size starts at the first piece's absolute offset and grows by each added piece's length,
		// so it ends just past the last captured piece.
		size = start;
	}

	@Override
	public void undo() {
		// size - start - length is how much of the captured pieces stayed in the tree; e.g. pieces
		// spanning 100..160 with 50 characters deleted leave 10.
		tree.replaceNodes(start, size - start - length, length, pieces);
	}

}
