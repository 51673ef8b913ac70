/*
 * Undoable command that counts one reference to a table element at a position in the document's
 * table tree. Redo either raises the count of an existing entry or inserts a new one. Undo lowers
 * the count and removes the entry once nothing holds it.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;

public class ElementReference extends Command {

	
	private static final long serialVersionUID = -5778202295360352858L;
	TextDocument document;
	int position;
	
	public ElementReference(TextDocument document, int position) {
		this.document = document;
		this.position = position;
	}

	@Override
	public void dispose() {
		document = null;
	}

	@Override
	public void redo() {
		ElementTreeApi tree = document.getTableTree();
		// An entry exists at this position when nextPosition returns the position itself.
		if (position == tree.nextPosition(position)) {
			ElementEntry entry = (ElementEntry) tree.get(position);
			entry.referenceCount++;
		} else {
			ElementEntry entry = new ElementEntry();
			// A new entry starts at the table depth plus one; for example, depth 2 gives 3.
			entry.referenceCount = document.getTableDepth(position) + 1;
			tree.insert(entry, position);
		}
	}

	@Override
	public void undo() {
		ElementTreeApi tree = document.getTableTree();
		if (position != tree.nextPosition(position)) {
			return;
		}
		ElementEntry entry = (ElementEntry) tree.get(position);
		entry.referenceCount--;
		// The entry stays while it is still counted or still carries any property map.
		if (entry.referenceCount > 0 || entry.cellProperties != null || entry.rowProperties != null || entry.tableProperties != null)
			return;
		tree.removeGap(position, position + 1);
	}

}
