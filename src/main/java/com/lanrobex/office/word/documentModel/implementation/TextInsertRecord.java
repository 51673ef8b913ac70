/*
 * Undoable insertion of the range start..start+length. undo cuts that range out of the tree with
 * captureRange and keeps the returned deletion record, and redo puts the text back by undoing that
 * deletion. Continued typing grows one record through endsAt and extend.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;

public class TextInsertRecord extends Command {

	private static final long serialVersionUID = -6268324483646209656L;

	int start;

	int length;

	TextDeleteRecord deletion;

	TextTree tree;

	public TextInsertRecord(TextTree t, int start, int length) {

		this.tree = t;
		this.start = start;
		this.length = length;
	}

	public boolean endsAt(int offset) {
		return start + length == offset;
	}

	@Override
	public void dispose() {

		// Deletion is null when undo has never run.
		if (deletion != null) {
			deletion.dispose();
		}
		deletion = null;
		tree = null;
	}

	public void extend(int length) {

		this.length += length;
	}

	@Override
	public void redo() {

		if (deletion != null) {
			deletion.undo();
		}
	}

	@Override
	public void undo() {

		if (tree != null) {
			deletion = tree.captureRange(start, length);
		}
	}

}
