/*
 * Supplies a fresh RunProperties for each run and receives it once filled.
 */
package com.lanrobex.office.a.a.a.text;

import com.lanrobex.office.drawing.ThemeHolder;

public interface RunFillTarget extends ThemeHolder {
	void setRunProperties(RunProperties props);
	RunProperties createRunProperties();
}
