package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.handlers.CharsListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

/**
 * Takes the integer parsed for a numId element and stores it in the numId field of the weakly
 * referenced NumPrHandler, which reports it when numPr ends.
 */
class NumIdHandler extends WeakRefHolder implements CharsListener {

	public NumIdHandler(NumPrHandler numPrHandler) {
		super(numPrHandler);
	}

	@Override
	public void accept(IntegerValue v) {
		((NumPrHandler) referent.get()).numId = v.getValue();
	}

}
