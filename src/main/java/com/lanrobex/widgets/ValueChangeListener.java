package com.lanrobex.widgets;

/**
 * Told when a NumberPicker's value or its empty state changes.
 */
public interface ValueChangeListener {
	/**
	 * It is not called when the value and empty state both stay the same.
	 */
	void onValueChanged(NumberPicker picker, int oldValue, boolean wasEmpty, int newValue, boolean isEmpty);
}
