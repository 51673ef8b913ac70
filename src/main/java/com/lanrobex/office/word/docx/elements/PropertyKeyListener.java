package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.FrameProperties;

/**
 * 属性键值的监控器
 * 处理从文件里读取的属性(propertykey)
 * 
 * */
public interface PropertyKeyListener {

	/**
	 * 设置属性
	 * */
	void accept(FrameProperties p);
}
