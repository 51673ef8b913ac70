/*
 * Color swatch that opens a new ColorPickerDialogEx, with itself as listener, on each tap. When a
 * color comes back it stores the color, marks it chosen, repaints and calls performClick.
 */
package com.lanrobex.office.excel.customUI;

import android.content.Context;
import android.util.AttributeSet;

public class AdvancedColorSelector extends ColorSelectorBase implements
		ColorSelectedListener {

	private ColorPickerDialogEx colorDialog = null;
	private Context context;

	public AdvancedColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		hasColor = true;
		this.context = context;
	}

	@Override
	public void onColorSelected(int color) {
		selectedColor = color;
		chosen = true;
		invalidate();
		performClick();
	}

	@Override
	protected void openPicker() {
		colorDialog = new ColorPickerDialogEx(this.context, this);
		colorDialog.show();
	}

}
