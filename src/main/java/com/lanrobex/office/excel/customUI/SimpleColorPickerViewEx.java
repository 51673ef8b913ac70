/*
 * Replaces the default palette with 36 cells in a 6 by 6 grid, each marked as a real color. This
 * grid therefore has no no-color entry, and setSelectedColor with hasColor false selects its first
 * cell, which holds a color.
 */
package com.lanrobex.office.excel.customUI;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class SimpleColorPickerViewEx extends SimpleColorPickerView {

	public SimpleColorPickerViewEx(Context context, int defStyle) {
		super(context, defStyle);
	}

	public SimpleColorPickerViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void initColors() {
		// The base constructors call this before computing cell sizes. The new palette, together
		// with the rows and columns set below, is therefore what the grid is measured, drawn and
		// touched with.
		colors = new ColorCell[36];
		colors[0] = new ColorCell(0xffffffc0, true);
		colors[1] = new ColorCell(0xffc0ffc0, true);
		colors[2] = new ColorCell(0xffc0ffff, true);
		colors[3] = new ColorCell(0xffffc0ff, true);
		colors[4] = new ColorCell(0xffc0c0ff, true);
		colors[5] = new ColorCell(0xffffc0c0, true);
		colors[6] = new ColorCell(0xffffff40, true);
		colors[7] = new ColorCell(0xff40ff40, true);
		colors[8] = new ColorCell(0xff40ffff, true);
		colors[9] = new ColorCell(0xffff40ff, true);
		colors[10] = new ColorCell(0xff4040ff, true);
		colors[11] = new ColorCell(0xffff4040, true);
		colors[12] = new ColorCell(0xffffff00, true);
		colors[13] = new ColorCell(Color.GREEN, true);
		colors[14] = new ColorCell(Color.CYAN, true);
		colors[15] = new ColorCell(Color.MAGENTA, true);
		colors[16] = new ColorCell(Color.BLUE, true);
		colors[17] = new ColorCell(Color.RED, true);
		colors[18] = new ColorCell(0xffa0a000, true);
		colors[19] = new ColorCell(0xff00a000, true);
		colors[20] = new ColorCell(0xff00a0a0, true);
		colors[21] = new ColorCell(0xffa000a0, true);
		colors[22] = new ColorCell(0xff0000a0, true);
		colors[23] = new ColorCell(0xffa00000, true);
		colors[24] = new ColorCell(0xff606000, true);
		colors[25] = new ColorCell(0xff006000, true);
		colors[26] = new ColorCell(0xff006060, true);
		colors[27] = new ColorCell(0xff600060, true);
		colors[28] = new ColorCell(0xff000060, true);
		colors[29] = new ColorCell(0xff600000, true);
		colors[30] = new ColorCell(Color.WHITE, true);
		colors[31] = new ColorCell(0xffc0c0c0, true);
		colors[32] = new ColorCell(0xff808080, true);
		colors[33] = new ColorCell(0xff606060, true);
		colors[34] = new ColorCell(0xff202020, true);
		colors[35] = new ColorCell(Color.BLACK, true);

		// Rows times columns must cover all 36 cells, and at 6 by 6 they fit exactly. The touch
		// mapping multiplies the row by rows, which works here because rows equals columns.
		rows = 6;
		columns = 6;
	}
}
