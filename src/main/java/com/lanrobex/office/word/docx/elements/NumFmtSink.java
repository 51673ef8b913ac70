package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.IntProperty;

/**
 * Receives the numbering format code chosen by NumFmtHandler, which is 60 for unknown names.
 */
public interface NumFmtSink {
	void setNumFormat(IntProperty val);
}
