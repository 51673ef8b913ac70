/*
 * Declares a single accessor that returns the current Theme.
 */
package com.lanrobex.office.drawing;

import com.lanrobex.office.drawing.theme2.Theme;

public interface ThemeHolder {
	public Theme getTheme();
}
