/*
 * Receives a parsed width together with the element or side name it came from.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.WidthValue;

public interface WidthListener {
	/**
	 * 设置宽度
	 * 
	 * @param width
	 *            宽度
	 * */
	void setWidth(WidthValue width,String name);
}
