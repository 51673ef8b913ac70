/*
 * Callback that a ThreeStateCheckBox fires with itself and its new state after a toggle.
 */
package com.lanrobex.office.excel.customUI;

public interface CheckStateListener {
	void onStateChanged(ThreeStateCheckBox checkBox, int newState);

}
