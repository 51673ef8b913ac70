package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

/**
 * 文档的style信息处理接收
 * 
 * 
 * */
public interface UnderlineListener {
	/**
	 * 设置风格
	 * */
	void setStyle(IntProperty i);

	/**
	 * 设置颜色
	 * */
	void setColor(AutoIntValue iv);
}
