/*
 * Color swatch that reuses one ColorPickerDialog, made in the constructor with the Color.WHITE the
 * base sets. On selection it stores the color, marks it chosen, repaints and calls performClick.
 */
package com.lanrobex.office.excel.customUI;

import android.content.Context;
import android.util.AttributeSet;

public class ColorSelector extends ColorSelectorBase implements
		ColorSelectedListener {

	private ColorPickerDialog colorDialog = null;

	public ColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		hasColor = true;
		colorDialog = ColorPickerDialog.create(context, selectedColor, this);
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
		colorDialog.show();
	}

}
