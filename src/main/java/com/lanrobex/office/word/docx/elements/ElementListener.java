/*
 * Receiver of run content events: text, symbols, breaks, note and comment references, embedded
 * objects and drawings. TextRunHandler forwards a text element's characters to appendText.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;
import com.lanrobex.office.parser.ParseException2;

/**
 * 元素的处理
 * 
 * */
public interface ElementListener {

	/**
	 * Called by TextRunHandler with the character array and two int arguments exactly as the
	 * parser supplied them.
	 */
	void appendText(char ac[], int i, int j);

	void setSymbol(String font, int code);

	/** w:tab in a run */
	void complete();

	void handleAnnotationRef();

	void onCommentReference(String id);

	/** w:footnoteRef */
	void onEndnoteRefEnd();

	/** w:endnoteRef */
	void onEndnoteReference();

	void onFootnoteReference(String id, boolean delayed);

	void onEndnoteReference(String id, boolean delayed);

	void onLineBreak();

	void onPageBreak();

	void onColumnBreak();

	void setObject(String id, int width, int height, UnknownPropertyValue crop) throws ParseException2;

	void setProperty(String pictureName, UnknownPropertyValue value) throws ParseException2;

	void addDrawing(String imageId, int width, int height, boolean anchored, int offset, UnknownPropertyValue crop) throws ParseException2;
}
