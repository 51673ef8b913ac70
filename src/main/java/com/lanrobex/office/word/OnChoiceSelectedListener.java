/*
 * Callback through which ChoiceDialog reports the value paired with the tapped button, 1 or 0.
 */
package com.lanrobex.office.word;

public interface OnChoiceSelectedListener {

	public void onChoiceSelected(int choice);
}
