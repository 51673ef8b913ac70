/*
 * Apply button for a CellAlignmentPanel: applyStyle writes the selected alignment into the style
 * and notifies its listener, then the viewer's panel is hidden.
 */
package com.lanrobex.office.excel;

import android.view.View;

class ViewerPanelApplyListener implements View.OnClickListener {
	final ExcelViewer viewer;
	private final CellAlignmentPanel panel;

	ViewerPanelApplyListener(ExcelViewer viewer, CellAlignmentPanel panel) {
		this.viewer = viewer;
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.applyStyle();
		viewer.hidePanel();
	}

}
