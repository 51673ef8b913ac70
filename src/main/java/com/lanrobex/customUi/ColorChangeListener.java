/*
 * Callback carrying a chosen color plus a boolean flag; SimpleColorSelector implements it.
 */
package com.lanrobex.customUi;

public interface ColorChangeListener {
	public void onColorChanged(int color, boolean hasColor);
}
