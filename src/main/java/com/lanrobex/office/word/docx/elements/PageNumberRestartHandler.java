/*
 * Maps a numRestart value to the parent's restartType: continuous 0, eachSect 1, eachPage 2.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.xml.values.StringValue;

class PageNumberRestartHandler extends WeakRefHolder implements TextListener {

	public PageNumberRestartHandler(SectionPropertiesHandler parent) {
		super(parent);
	}

	@Override
	public void accept(StringValue iv) {
		String tmp = iv.getText();
		SectionPropertiesHandler parent = (SectionPropertiesHandler) referent
				.get();
		// Unrecognized text throws an AssertionError and leaves restartType at the 0 set by the
		// parent's start tag.
		if (tmp.compareTo("continuous") == 0)
			parent.restartType = 0;
		else if (tmp.compareTo("eachSect") == 0)
			parent.restartType = 1;
		else if (tmp.compareTo("eachPage") == 0)
			parent.restartType = 2;
		else
			throw new AssertionError();
	}
}
