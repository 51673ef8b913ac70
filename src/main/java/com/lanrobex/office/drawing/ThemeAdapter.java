/*
 * Lets theme fill and font-reference handlers write into a DrawingShape: fills go to consumeFill,
 * the Latin typeface becomes the default font, and colour lookups go through the shape's theme.
 */
package com.lanrobex.office.drawing;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.drawing.theme.FontRefTarget;
import com.lanrobex.office.a.a.a.fill.FillConsumer;
import com.lanrobex.office.drawing.theme2.ParagraphStyle;
import com.lanrobex.office.drawing.theme2.Theme;

class ThemeAdapter implements FillConsumer,FontRefTarget {

	DrawingShape shape;

	public ThemeAdapter(DrawingShape shape) {
		this.shape = shape;
	}

	/**
	 * Ignores the scheme code and sets the default font colour, so the last call wins.
	 */
	@Override
	public void putColor(String schemeCode, Color2 color) {
		shape.setDafultFontColor(color);

	}

	@Override
	public void consumeFill(ParagraphStyle fill) {
		shape.consumeFill(fill);
	}

	@Override
	public Color2 getColor(String name) {
		return shape.getTheme().getColor(name);
	}

	@Override
	public void setLatinTypeface(String name) {
		shape.setDefaultFont(name);
	}

	@Override
	public Theme getTheme() {
		return shape.getTheme();
	}

}
