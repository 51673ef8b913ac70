/*
 * Receives a table style name read from a tblStyle element's val attribute.
 */
package com.lanrobex.office.word.docx.elements;

public interface TableStyleSink 
{
	public void setStyleName(String name);
}
