/*
 * Apply button for a CellColorPanel: it saves the panel's style first, then hides the viewer's
 * panel.
 */
package com.lanrobex.office.excel;

import android.view.View;

class ViewerActionApplyListener implements View.OnClickListener {
	final ExcelViewer viewer;
	private final CellColorPanel action;

	ViewerActionApplyListener(ExcelViewer viewer, CellColorPanel action) {
		this.viewer = viewer;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		action.saveStyle();
		viewer.hidePanel();
	}

}
