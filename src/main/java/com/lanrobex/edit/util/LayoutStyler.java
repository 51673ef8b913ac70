package com.lanrobex.edit.util;

import android.graphics.Color;
import android.view.ViewGroup;

/**
 * Gives a viewer's content layout its backdrop: light grey around the white page.
 */
public class LayoutStyler {

	/**
	 * Sets only the background colour; padding and children are left as they are.
	 */
	public static void applyStyle(ViewGroup layout) {
		layout.setBackgroundColor(Color.LTGRAY);
	}
}
