/*
 * Takes the integer parsed for an ilvl element and stores it in the ilvl field of the weakly
 * referenced NumPrHandler, which reports it when numPr ends.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.handlers.CharsListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class IlvlHandler extends WeakRefHolder implements CharsListener {

	public IlvlHandler(NumPrHandler numPrHandler) {
		super(numPrHandler);
	}

	@Override
	public void accept(IntegerValue v) {
		((NumPrHandler) referent.get()).ilvl = v.getValue();
	}

}
