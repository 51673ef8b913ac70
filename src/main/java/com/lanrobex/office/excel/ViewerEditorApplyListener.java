/*
 * Apply button for a FontPanel: it writes the panel's choice to the cell through applyToCell, then
 * hides the viewer's panel.
 */
package com.lanrobex.office.excel;

import android.view.View;

class ViewerEditorApplyListener implements View.OnClickListener {
	final ExcelViewer viewer;
	private final FontPanel editor;

	ViewerEditorApplyListener(ExcelViewer viewer, FontPanel editor) {
		this.viewer = viewer;
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.applyToCell();
		viewer.hidePanel();
	}
}
