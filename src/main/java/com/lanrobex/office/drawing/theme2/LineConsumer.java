/*
 * Appends each line style it receives to the Theme's line style list, in the order received.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.office.drawing.theme.LineRefTarget;

public class LineConsumer implements LineRefTarget{

	Theme theme;

	public LineConsumer(Theme theme){
		this.theme = theme;
	}

	@Override
	public void consumeLine(LineProperties line) {
		theme.addLineStyle( line );
	}

	@Override
	public Theme getTheme() {
		return theme;
	}


}
