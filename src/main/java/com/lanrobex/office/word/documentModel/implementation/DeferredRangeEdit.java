/*
 * Extends the range-removal command with a list of RunPropertyList entries added through addEdit.
 * On dispose it removes each entry at the value that getAuthorId returned when the command was
 * built, empties the list and then runs the parent's dispose.
 */
package com.lanrobex.office.word.documentModel.implementation;

import java.util.ArrayList;
import java.util.Iterator;

public class DeferredRangeEdit extends RangeRemoveAction {

	private static final long serialVersionUID = -4448951522230195812L;
	private int savedPosition;
	private ArrayList pendingEdits = new ArrayList();

	protected DeferredRangeEdit(TextDocument document, int p1, int p2) {
		super(document, p1, p2);
		savedPosition = document.getAuthorId();
	}
	
	void addEdit(RunPropertyList list) {
		pendingEdits.add(list);
	}
	
	@Override
	public void dispose() {
		int position = savedPosition;
		for (Iterator i = pendingEdits.iterator(); i.hasNext();) {
			RunPropertyList list = (RunPropertyList) i.next();
			list.removeFrom(position);
		}
		// The list is emptied before the parent's dispose, so a second dispose call finds nothing
		// left to remove.
		pendingEdits.clear();
		super.dispose();
	}
}
