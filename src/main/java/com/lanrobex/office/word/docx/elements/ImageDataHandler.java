/*
 * Handles an imagedata element inside a shape. Its start tag reads the id attribute, using the
 * prefix that the parser returns for findAttributeById(-200), and passes the value to the image-id
 * listener.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * 图片的处理
 * 
 * */
public class ImageDataHandler extends NamedElementHandler {

	/**
	 * Weak reference to the listener; set only when a non-null listener is given.
	 */
	protected WeakReference shapeRef;

	/**
	 * 设置监听器
	 * 
	 * @param r1 图片的监听
	 * */
	public ImageDataHandler(ImageIdListener r1) {
		super(-5, "imagedata");
		if (r1 != null)
			shapeRef = new WeakReference(r1);
	}
	
	/**
	 * 创建图片
	 * */
	@Override
	public void startElement(String elementName, Attributes atts, OfficeXmlParser y)
			throws ParseException2 {
		super.startElement(elementName, atts, y);
		String ns = y.findAttributeById(-200).getPrefix();
		String refId = atts.getValue(ns + "id");
		// An element without the id attribute is skipped, so the listener only receives ids that
		// are present.
		if (refId != null)
			((ImageIdListener) shapeRef.get()).setImageId(refId);
	}
}
