/*
 * Callback through which EditActionDialog reports the tapped action as 0, 2 or 3.
 */
package com.lanrobex.office.word;

public interface OnActionSelectedListener {

	public void onActionSelected(int selected);
}
