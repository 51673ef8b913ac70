/*
 * Handles an sdt element by binding only its sdtContent child, which an SdtContentParser parses
 * with the same reading context.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;

/**
 * 文档结构化句柄
 * 
 * 
 * */
public class StructuredDocTagHandler extends ElementHandler {

	public StructuredDocTagHandler(WordReaderContext parent) {
		super("sdt");
		childBindings = new ChildBinding[] { new ColorElement("sdtContent",
				new SdtContentParser(parent)) };
	}
}
