/*
 * Handles a text element by forwarding every chunk of its character data, unchanged, to the
 * element listener's appendText.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;

import java.lang.ref.WeakReference;

/**
 * 文本输入输出
 * 
 * 
 * 
 * */
public class TextRunHandler extends NamedElementHandler {

	protected WeakReference listenerRef;

	/**
	 * 设置输入输出处理
	 * @param elemListener 文档的处理
	 * */
	public TextRunHandler(ElementListener elemListener) {
		super("t");
		// The weak reference is created even when the listener is null.
		listenerRef = new WeakReference(elemListener);
	}
	
	/**
	 * 设置文本内容
	 * */
	@Override
	public void characters(OfficeXmlParser y, char[] ac, int i, int j) {
		((ElementListener) listenerRef.get()).appendText(ac, i, j);
	}
}
