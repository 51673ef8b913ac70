/*
 * Receives the finished TableProperties set when a table-properties handler closes.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.TableProperties;

public interface TablePropsSink 
{
	public void setTableProps(TableProperties props);
}
