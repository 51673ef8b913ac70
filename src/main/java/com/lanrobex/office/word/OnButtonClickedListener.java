/*
 * Callback through which ButtonGroupDialog reports the tapped option's position, 0 to 5, rather
 * than a view id.
 */
package com.lanrobex.office.word;

public interface OnButtonClickedListener {

	public void onButtonClicked(int buttonId);
}
