/*
 * Color map for a line reference: lookups use the target's theme, and a color that is put becomes
 * fillColor of the line being built.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.drawing.theme2.LineProperties;
import com.lanrobex.office.drawing.theme2.Theme;

public class LineRefContext implements ColorMap {
	LineProperties line;
	LineRefTarget lineTarget;

	public LineRefContext(LineRefTarget lineRefTarget) {
		lineTarget = lineRefTarget;
	}

	@Override
	public void putColor(String colorName, Color2 color) {
		// line stays null when the reference had no idx, and the color is then dropped.
		if (line != null) {
			line.fillColor = color;
		}
	}

	@Override
	public Color2 getColor(String colorName) {
		return lineTarget.getTheme().getColor(colorName);
	}

	@Override
	public Theme getTheme() {
		return lineTarget.getTheme();
	}
}
