/*
 * Maps the text of a note position element to an int on the parent section-properties handler:
 * pageBottom 0, beneathText 1, sectEnd 2, docEnd 3.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.StringValue;

class NotePositionHandler extends WeakRefHolder implements TextListener {

	public NotePositionHandler(SectionPropertiesHandler parent) {
		super(parent);
	}

	@Override
	public void accept(StringValue iv) {
		String tmp = iv.getText();
		SectionPropertiesHandler parent = (SectionPropertiesHandler) referent
				.get();
		// Any other text throws an AssertionError and leaves the position unchanged.
		if (tmp.compareTo("pageBottom") == 0)
			parent.notePosition = 0;
		else if (tmp.compareTo("beneathText") == 0)
			parent.notePosition = 1;
		else if (tmp.compareTo("sectEnd") == 0)
			parent.notePosition = 2;
		else if (tmp.compareTo("docEnd") == 0)
			parent.notePosition = 3;
		else
			throw new AssertionError();
	}
}
