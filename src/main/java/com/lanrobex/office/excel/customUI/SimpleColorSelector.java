/*
 * Color selector whose picker is a SimpleColorDialog, created once and reused. The dialog's choice
 * is stored and the view redrawn, then a click is performed so click listeners see the new color.
 */
package com.lanrobex.office.excel.customUI;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleColorSelector extends ColorSelectorBase implements ColorChangeListener {
	private SimpleColorDialog colorDialog = null;

	public SimpleColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		colorDialog = SimpleColorDialog.create(context, this);
	}
	@Override
	public void onColorChanged(int color, boolean hasColor) {
		selectedColor = color;
		this.hasColor = hasColor;
		chosen = true;
		invalidate();
		performClick();
	}

	@Override
	protected void openPicker() {
		colorDialog.show();
	}
	public boolean measureSize() {
		return this.hasColor;
	}
	/**
	 * Sets the color without marking it chosen or performing a click, and passes it to the dialog
	 * so it opens on that color.
	 */
	public void applyColor(int color, boolean hasColor) {
		selectedColor = color;
		this.hasColor = hasColor;
		colorDialog.setSelection(selectedColor, this.hasColor);
		invalidate();
	}
}
