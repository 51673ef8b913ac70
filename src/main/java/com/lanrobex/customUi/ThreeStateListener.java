/*
 * Callback given the box whose state toggle changed and its new state.
 */
package com.lanrobex.customUi;

public interface ThreeStateListener {
	public void onStateChanged(ThreeStateCheckBox source, int newState);
}
