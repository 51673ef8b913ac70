package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.IntProperty;

/**
 * Receives the alignment code 0 through 4 chosen by JcHandler.
 */
public interface JcSink {
	void setAlignment(IntProperty i);
}
