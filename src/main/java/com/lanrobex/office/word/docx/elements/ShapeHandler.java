/*
 * Handles a shape element whose only child of interest is imagedata. A child whose qualified name
 * is imagedata goes to the ImageDataHandler built in the constructor, which reports the image id
 * to the listener. Every other child goes to the parser's fallback handler.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

/**
 * 形状
 * */
public class ShapeHandler extends NamedHandler {

	protected ImageDataHandler imageDataHandler;

	public ShapeHandler(ImageIdListener listener) {
		super(-5, "shape");
		imageDataHandler = new ImageDataHandler(listener);
	}

	@Override
	public void startElement(String s, Attributes attributes, OfficeXmlParser y1)throws ParseException2 {
		super.startElement(s, attributes, y1);
	}
	
	/**
	 * 处理图片的结果
	 * */
	@Override
	public void handleStart(OfficeXmlParser parser, String uri,Attributes att) throws ParseException2 {
		String tagName = qualify(uri, parser.findAttributeById(-5));
		if (tagName.compareTo("imagedata") == 0) {
			dispatch(imageDataHandler, parser, uri, att);
		}else
			parser.useFallbackHandler();
	}
}
