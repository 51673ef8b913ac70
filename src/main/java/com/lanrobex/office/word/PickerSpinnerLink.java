/*
 * Watches a number picker and moves its linked spinner. When the picker gains a value while the
 * spinner is at or below thresholdIndex, the spinner jumps to resetIndex. When the picker is
 * emptied while the spinner is above the threshold, it returns to position 0.
 */
package com.lanrobex.office.word;

import android.widget.Spinner;

import com.lanrobex.widgets.NumberPicker;
import com.lanrobex.widgets.ValueChangeListener;

/**
 * Keeps the neighbouring spinner in step with a picker when the picker is filled in or cleared.
 * 
 */
class PickerSpinnerLink implements ValueChangeListener {
	Spinner spinner;
	int thresholdIndex;
	int resetIndex;
	/**
	 * Both fields hold the same dialog passed to the constructor.
	 */
	final ParagraphSpacingDialog parent;
	final ParagraphSpacingDialog dialog;

	@Override
	public void onValueChanged(NumberPicker picker, int oldValue, boolean wasEmpty, int newValue, boolean isEmpty) {
		if (wasEmpty && !isEmpty && spinner.getSelectedItemPosition() <= thresholdIndex) {
			spinner.setSelection(resetIndex, true);
		} else if (!wasEmpty && isEmpty && spinner.getSelectedItemPosition() > thresholdIndex) {
			spinner.setSelection(0);
		}
	}

	PickerSpinnerLink(ParagraphSpacingDialog parent, Spinner spinner, int thresholdIndex, int resetIndex) {
		dialog = parent;
		this.parent = parent;
		this.spinner = spinner;
		this.thresholdIndex = thresholdIndex;
		this.resetIndex = resetIndex;
	}
}
