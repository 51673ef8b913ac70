/*
 * Holds the text and enabled state of one menu entry rendered by MenuItemAdapter.
 */
package com.lanrobex.office.word;

public class MenuItem2 {
	final MenuItemAdapter owner;

	public String text;
	public boolean enabled;

	public MenuItem2(MenuItemAdapter owner,String text, boolean enabled) {
		this.owner = owner;
		// With null text, enabled stays false whatever is passed, so the entry renders disabled
		// and blank.
		if (text != null) {
			this.text = text;
			this.enabled = enabled;
		}
	}

}
