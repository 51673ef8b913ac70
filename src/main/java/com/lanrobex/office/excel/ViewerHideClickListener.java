/*
 * A click listener whose only action is hiding the viewer's panel.
 */
package com.lanrobex.office.excel;

import android.view.View;

class ViewerHideClickListener implements View.OnClickListener {
	final ExcelViewer viewer;

	ViewerHideClickListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View view) {
		viewer.hidePanel();
	}

}
