/*
 * Callback through which a finished cell's property list is handed on.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.TableCodes;

public interface CellPropertiesListener {
	/**
	 * 创建一个单元格的属性列表
	 * 
	 * @param p
	 *            单元格属性列表
	 * 
	 * */
	void setCellProperties(TableCodes p);
}
