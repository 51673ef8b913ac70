/*
 * Receives the table layout chosen by TableLayoutHandler: 1 for fixed, 0 otherwise.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.IntProperty;

public interface TableLayoutSink
{
	
	public void setTableLayout(IntProperty intval);
}
