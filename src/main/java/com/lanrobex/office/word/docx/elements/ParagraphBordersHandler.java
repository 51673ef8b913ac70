/*
 * Binds the six border sides of a pBdr element (top, left, bottom, right, between and bar) to
 * BorderHandlers, and each of them reports to the same BorderListener with the same theme.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.word.elements.ColorElement;

public class ParagraphBordersHandler extends ElementHandler {

	public ParagraphBordersHandler(BorderListener target, Theme theme) {
		super("pBdr");
		// Each side gets its own BorderHandler instance. ParagraphPropertiesHandler.setBorder maps
		// these names to ids 214 to 219, with bottom coming before left.
		childBindings = new ChildBinding[] {
				new ColorElement("top", new BorderHandler(target, theme)),
				new ColorElement("left", new BorderHandler(target, theme)),
				new ColorElement("bottom", new BorderHandler(target, theme)),
				new ColorElement("right", new BorderHandler(target, theme)),
				new ColorElement("between", new BorderHandler(target, theme)),
				new ColorElement("bar", new BorderHandler(target, theme)) };
	}
}
