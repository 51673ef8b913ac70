package com.lanrobex.office.excel.customUI;

import android.content.Context;
import android.util.AttributeSet;

public class ColorSelector extends ColorSelectorBase implements
		ColorSelectedListener {

	private ColorPickerDialog colorDialog = null;

	public ColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		hasColor = true;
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
		// colorDialog is never assigned in this class, so it must be set before a release calls
		// openPicker.
		colorDialog.show();
	}

}
