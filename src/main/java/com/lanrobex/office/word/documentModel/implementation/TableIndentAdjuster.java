/*
 * Extends a run list so that applying it to the tree also lowers, by indentOffset, the reference
 * count of the table entry just before its start; restoring raises that count again. Only an entry
 * with table properties found exactly at startPosition - 1 is touched.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeListIterator;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;

public class TableIndentAdjuster extends RunList {
	private static final long serialVersionUID = 3125600487614995019L;
	private int indentOffset = 0;
	/**
	 * The field is transient, so a deserialized instance starts with false.
	 */
	private transient boolean countKept = false;

	public TableIndentAdjuster(int start, int length) {
		super(start, length);

	}

	@Override
	public void applyToTree(ElementTreeApi textTree) {
		super.applyToTree(textTree);
		if (indentOffset > 0) {
			ElementTreeListIterator lit = textTree.listIterator(this.startPosition - 1);
			if (lit.position() == this.startPosition - 1) {
				ElementEntry entry = (ElementEntry) lit.next();
				// don't decrement references for non-table elements
				if (!entry.hasProperties(PropertyScope.tableProperties))
					return;
				int refCount = entry.getEffectiveCount();
				// Example: an effective count of 3 with an offset of 1 becomes 2, and restore adds
				// 1 back to give 3; with an offset of 3 the result 0 is not stored.
				refCount -= indentOffset;
				// A count that would fall to zero or below is left unchanged rather than set, and
				// restore then leaves it too.
				if (refCount > 0)
					entry.setReferenceCount(refCount);
				else
					countKept = true;
			}
		}
	}

	void setIndentOffset(int offset) {
		// An offset of zero or less, or a start before 2, leaves indentOffset at 0, which turns
		// the adjustment off.
		if (offset > 0 && startPosition >= 2)
			indentOffset = offset;
	}

	@Override
	public void restoreToTree(ElementTreeApi textTree) {
		if (indentOffset > 0 && !countKept) {
			ElementTreeListIterator lit = textTree.listIterator(startPosition - 1);
			if (lit.position() != startPosition - 1)
				return;
			ElementEntry entry = (ElementEntry) lit.next();
			// don't increment references for non-table elements
			if (!entry.hasProperties(PropertyScope.tableProperties))
				return;
			entry.setReferenceCount(entry.getEffectiveCount() + indentOffset);
		}
		// The flag is cleared so the next apply decides afresh. The count is restored before the
		// superclass restore runs, the reverse of the order in applyToTree.
		countKept = false;
		super.restoreToTree(textTree);
	}

}
