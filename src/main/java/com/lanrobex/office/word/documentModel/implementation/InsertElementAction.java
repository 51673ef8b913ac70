/*
 * Command that inserts a RunPropertyList into the document's section tree at one position and
 * removes it on undo. Both directions notify observers of the span between the neighbouring tree
 * positions.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;

public class InsertElementAction extends Command {
	
	private static final long serialVersionUID = 1803267873565952904L;
	TextDocument document;
	RunPropertyList element;
	int position;

	@Override
	public void dispose() {
		document = null;
		element = null;
	}

	@Override
	public void redo() {
		int endPosition;
		int extentPosition;
		// Measured before the insert, from one past the previous node to one past the next node;
		// for example, previous 9 and next 20 notify 11 chars starting at 10.
		extentPosition = document.sectionTree.previousPosition(position) + 1;
		endPosition = document.sectionTree.nextPosition(position) + 1;
		document.sectionTree.insert(element, position);
		document.notifyObserversRange(extentPosition, endPosition - extentPosition);
	}

	@Override
	public void undo() {
		int extentPosition;
		int endPosition;
		document.sectionTree.removeGap(position, position + 1);
		// Undo measures the range only after the node has been removed.
		extentPosition = document.sectionTree.previousPosition(position) + 1;
		endPosition = document.sectionTree.nextPosition(position) + 1;
		document.notifyObserversRange(extentPosition, endPosition - extentPosition);
	}

}
