package com.lanrobex.office.excel;

import android.view.View;

/**
 * The options button of the alignment panel: closes the panel and opens the alignment dialog,
 * which has the settings the panel lacks (justify, indent).
 */
class AlignmentPanelListener implements View.OnClickListener {

	final CellAlignmentPanel panel;

	AlignmentPanelListener(CellAlignmentPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// The button's context must be the ExcelViewer itself, or the cast throws
		// ClassCastException.
		ExcelViewer viewer = (ExcelViewer) v.getContext();
		viewer.hidePanel();
		// choice 10 is the alignment dialog of the viewer's format choices
		viewer.onChoiceSelected(10);
	}
}
