package com.lanrobex.office.excel.customUI;

/**
 * Receives the color value chosen in a picker dialog.
 */
public interface ColorSelectedListener {
	void onColorSelected(int color);
}
