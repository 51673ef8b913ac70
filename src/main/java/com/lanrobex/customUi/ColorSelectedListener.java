/*
 * Callback receiving a single chosen color as an int, with no flag.
 */
package com.lanrobex.customUi;

public interface ColorSelectedListener {
	public void onColorSelected(int color);
}
