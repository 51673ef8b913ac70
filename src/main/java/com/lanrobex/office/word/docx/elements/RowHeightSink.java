/*
 * Callback pair through which RowHeightHandler hands a row's parsed height and height rule to its
 * owner.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.IntProperty;

public interface RowHeightSink 
{
	public void setHeightRule(final IntProperty value);
	public void setHeight(final IntProperty value);
}
