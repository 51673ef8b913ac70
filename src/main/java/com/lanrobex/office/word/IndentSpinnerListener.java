/*
 * Reacts to the indent spinner in the paragraph dialog. The first two positions empty the special
 * indent picker, and later positions give it 700 if it is empty.
 */
package com.lanrobex.office.word;

import android.view.View;
import android.widget.AdapterView;

import com.lanrobex.widgets.NumberPicker;

/**
 * Clears or fills the special indent picker when the indent spinner changes.
 */
class IndentSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ParagraphSpacingDialog parent;

	IndentSpinnerListener(ParagraphSpacingDialog parent) {
		this.parent = parent;
	}

	@Override
	public void onItemSelected(AdapterView< ? > parent, View view, int position, long id) {
		NumberPicker picker = (NumberPicker) this.parent.findViewById(WordIds.specialIndent);
		switch (position) {
		case 0:
		case 1:
			picker.clear();
			break;
		default:
			// A value already present is kept, so moving between the later positions does not
			// reset the user's entry.
			if (picker.isEmpty()) {
				picker.setValue(700);
			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView< ? > parent) {
	}
}
