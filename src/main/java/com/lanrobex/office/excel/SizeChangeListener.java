package com.lanrobex.office.excel;

/**
 * Told when the viewer's root layout changes size, as it does when the soft keyboard opens or
 * closes.
 */
public interface SizeChangeListener {

	/**
	 * Gives both the old and the new size, so a listener can tell the keyboard opening from it
	 * closing.
	 */
	void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
