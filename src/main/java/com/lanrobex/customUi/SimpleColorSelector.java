/*
 * Selector widget that opens one reused SimpleColorDialog on click and stores the color and flag
 * the dialog reports back through onColorChanged.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleColorSelector extends ColorSelectorBase implements ColorChangeListener {
	private SimpleColorDialog colorDialog = null;
		
	public SimpleColorSelector(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		// Creating the dialog once lets setColorSelection preset it before each show.
		colorDialog = SimpleColorDialog.create(context, this);
	}
	
	@Override
	public void onColorChanged(int color, boolean hasColor) {
		selectedColor = color;
		hasSelection = hasColor;
		// Sets changed, then invalidate redraws the selector with the new color.
		changed = true;
		invalidate();
		performClick();
	}

	@Override
	protected void onClick() {
		colorDialog.show();
	}
	
	public boolean measureSize() {
		return this.hasSelection;
	}
	
	public void setColorSelection(int color, boolean isColor) {
		selectedColor = color;
		hasSelection = isColor;
		// The dialog is preset too, so the next show starts from this color.
		colorDialog.setSelection(selectedColor, hasSelection);
		invalidate();
	}
}
