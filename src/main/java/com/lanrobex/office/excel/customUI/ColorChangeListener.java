/*
 * Receives a chosen color together with whether it is a real color or the no-color entry.
 */
package com.lanrobex.office.excel.customUI;

public interface ColorChangeListener {
	void onColorChanged(int color, boolean hasColor);
}
