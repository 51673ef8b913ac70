/*
 * Passes Enter to the viewer's handleEnter on key-down only and consumes it. Enter key-up and
 * every other key return false, so default handling still gets them.
 */
package com.lanrobex.office.excel;

import android.view.KeyEvent;
import android.view.View;

class ViewerEnterKeyListener implements View.OnKeyListener {
	final ExcelViewer viewer;

	ViewerEnterKeyListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			viewer.handleEnter();
			consumed = true;
		}
		return consumed;
	}
}
