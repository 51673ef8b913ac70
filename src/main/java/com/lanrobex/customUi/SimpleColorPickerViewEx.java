/*
 * Grid picker variant whose onInit replaces the inherited cells with a fixed palette of 36
 * swatches laid out as 6 rows by 6 columns. Both constructors pass straight to
 * SimpleColorPickerView, so only the palette and its dimensions differ.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleColorPickerViewEx extends SimpleColorPickerView {

	public SimpleColorPickerViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleColorPickerViewEx(Context context, int defStyle) {
		super(context, defStyle);
	}

	@Override
	protected void onInit() {
		
		// Every entry is fully opaque and has hasColor true, so no cell draws the white-with-X
		// look of a colorless swatch.
		cells = new ColorSwatch[36];

		// Indices 0 to 5 mix channel levels c0 and ff, 6 to 11 mix 40 and ff, 12 to 17 mix 00 and
		// ff, and 18 to 23 mix a0 and 00. Indices 24 to 29 mix 60 and 00, and 30 to 35 have equal
		// red, green and blue.
		cells[0] = new ColorSwatch(0xffffffc0, true);
		cells[1] = new ColorSwatch(0xffc0ffc0, true);
		cells[2] = new ColorSwatch(0xffc0ffff, true);
		cells[3] = new ColorSwatch(0xffffc0ff, true);
		cells[4] = new ColorSwatch(0xffc0c0ff, true);
		cells[5] = new ColorSwatch(0xffffc0c0, true);
		cells[6] = new ColorSwatch(0xffffff40, true);
		cells[7] = new ColorSwatch(0xff40ff40, true);
		cells[8] = new ColorSwatch(0xff40ffff, true);
		cells[9] = new ColorSwatch(0xffff40ff, true);
		cells[10] = new ColorSwatch(0xff4040ff, true);
		cells[11] = new ColorSwatch(0xffff4040, true);
		cells[12] = new ColorSwatch(0xffffff00, true);
		cells[13] = new ColorSwatch(0xff00ff00, true);
		cells[14] = new ColorSwatch(0xff00ffff, true);
		cells[15] = new ColorSwatch(0xffff00ff, true);
		cells[16] = new ColorSwatch(0xff0000ff, true);
		cells[17] = new ColorSwatch(0xffff0000, true);
		cells[18] = new ColorSwatch(0xffa0a000, true);
		cells[19] = new ColorSwatch(0xff00a000, true);
		cells[20] = new ColorSwatch(0xff00a0a0, true);
		cells[21] = new ColorSwatch(0xffa000a0, true);
		cells[22] = new ColorSwatch(0xff0000a0, true);
		cells[23] = new ColorSwatch(0xffa00000, true);
		cells[24] = new ColorSwatch(0xff606000, true);
		cells[25] = new ColorSwatch(0xff006000, true);
		cells[26] = new ColorSwatch(0xff006060, true);
		cells[27] = new ColorSwatch(0xff600060, true);
		cells[28] = new ColorSwatch(0xff000060, true);
		cells[29] = new ColorSwatch(0xff600000, true);
		cells[30] = new ColorSwatch(0xffffffff, true);
		cells[31] = new ColorSwatch(0xffc0c0c0, true);
		cells[32] = new ColorSwatch(0xff808080, true);
		cells[33] = new ColorSwatch(0xff606060, true);
		cells[34] = new ColorSwatch(0xff202020, true);
		cells[35] = new ColorSwatch(0xff000000, true);
		
		// rows times columns equals the 36 array entries; resizing the palette means changing all
		// three together.
		rows = 6;
		columns = 6;
	}
	
}
