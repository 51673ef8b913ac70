/*
 * Apply button for a PanelSink: it runs the sink's apply, then hides the viewer's panel.
 */
package com.lanrobex.office.excel;

import android.view.View;

class ViewerCommitListener implements View.OnClickListener {
	final ExcelViewer viewer;
	private final PanelSink sink;

	ViewerCommitListener(ExcelViewer viewer, PanelSink sink) {
		this.viewer = viewer;
		this.sink = sink;
	}

	@Override
	public void onClick(View view) {
		sink.apply();
		viewer.hidePanel();
	}
}
