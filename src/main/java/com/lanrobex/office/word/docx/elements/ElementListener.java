package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.parser.ParseException2;

/**
 * 元素的处理
 * 
 * */
public interface ElementListener {

	void beginElement(String s);

	void setIntProperty(String s, int value);

	void setRangeProperty(String s, int start, int value, PropertyValue val)throws ParseException2;

	void setRangeProperty(String s, int start, int value, boolean f, int x,PropertyValue val)throws ParseException2;

	void setProperty(String s, PropertyValue val) throws ParseException2;

	void setBooleanProperty(String s, boolean f);

	void appendText(char ac[], int i, int j);
	/**
	 *这在一篇文档中设置标志
	 * 
	 * */
	void setFlag(String s, boolean f);

	void startRun();

	void endRun();

	void startParagraph();

	void endParagraph();

	void startTable();

	void endTable();

	void startSection();
}
