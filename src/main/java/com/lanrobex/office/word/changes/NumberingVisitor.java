/*
 * Measurer for ListUtil.trimAfter that stops the backward walk at the first leaf box whose list
 * item resolves to level target, leaving that box's counters in values.
 */
package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.numbering.NumberingResolver;
import com.lanrobex.office.word.layout.LeafBox;
import com.lanrobex.office.word.layout.ListItemInfo;

class NumberingVisitor implements Measurable {
	
	Document2 document;
	int target;
	int[] values;
	
	public void setDocument(Document2 document) {
		this.document = document;
	}
	
	@Override
	public int measure(LeafBox box) {
		ListItemInfo info = box.getListItemInfo();
		if (info != null) {
			if (target == NumberingResolver.resolve(document, info)) {
				values = info.counters;
				return 0; 
			}
		}
		// Any other box, including one without list info, returns 1 so the walk continues.
		return 1;
	}
}
