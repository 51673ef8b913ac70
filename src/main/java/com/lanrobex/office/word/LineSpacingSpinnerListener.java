/*
 * Reconfigures the dialog's line spacing picker when the line spacing spinner moves: positions 0–3
 * restore the default formatting and empty the picker, 4 and 5 switch to 20-step formatting with a
 * minimum of 0 or 20, and 6 restores the default formatting but keeps a value.
 */
package com.lanrobex.office.word;

import android.view.View;
import android.widget.AdapterView;

import com.lanrobex.widgets.NumberPicker;

/**
 * Called when the line spacing values are changed
 */
class LineSpacingSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ParagraphSpacingDialog parent;

	LineSpacingSpinnerListener(ParagraphSpacingDialog parent) {
		this.parent = parent;
	}

	@Override
	public void onItemSelected(AdapterView< ? > parent, View view, int position, long id) {
		NumberPicker picker = (NumberPicker) this.parent.findViewById(WordIds.lineSpacingPicker);
		switch (position) {
		case 0:
		case 1:
		case 2:
		case 3:
			this.parent.restoreDefaultPicker(picker);
			picker.clear();
			break;
		case 4:
			this.parent.setupSpacingPicker(picker);
			break;
		case 5:
			this.parent.setupAtLeastPicker(picker);
			break;
		case 6:
			this.parent.restoreDefaultPicker(picker);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView< ? > parent) {
	}

}
