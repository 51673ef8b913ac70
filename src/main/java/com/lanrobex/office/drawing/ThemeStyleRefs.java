/*
 * Binds a shape's three theme style references, lnRef, fillRef and fontRef, as child elements,
 * each paired with its own handler. The line handler writes to the shape directly, while fill and
 * font go through one shared ThemeAdapter that forwards into the same shape.
 */
package com.lanrobex.office.drawing;

import com.lanrobex.office.drawing.theme.FillRefHandler;
import com.lanrobex.office.drawing.theme.FontRefHandler;
import com.lanrobex.office.drawing.theme.LineRefHandler;
import com.lanrobex.office.drawing.theme.ThemeElement;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;

public class ThemeStyleRefs extends ElementHandler {
	public ThemeStyleRefs(DrawingShape shape) {
		super(null);
		ThemeAdapter adapter = new ThemeAdapter(shape);
		children = new ChildBinding[] {
				new ThemeElement("lnRef", new LineRefHandler(shape)),
				new ThemeElement("fillRef", new FillRefHandler(adapter)),
				new ThemeElement("fontRef", new FontRefHandler(adapter)) };
	}
}
