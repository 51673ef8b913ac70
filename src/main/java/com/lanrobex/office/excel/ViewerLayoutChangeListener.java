/*
 * Reacts to height changes of the root layout. A height that grows or stays equal sets
 * keyboardMode to 1 and posts message 4. A height that shrinks scrolls to keep the selection
 * visible.
 */
package com.lanrobex.office.excel;

import com.lanrobex.office.excel.view.TableView;

class ViewerLayoutChangeListener implements SizeChangeListener {
	final ExcelViewer viewer;

	ViewerLayoutChangeListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onSizeChanged(int i, int newHeight, int oldi, int oldHeight) {
		if ((newHeight >= oldHeight) && !viewer.configChanged) {
			viewer.keyboardMode = 1;
			viewer.viewHandler.sendEmptyMessage(4);
		} else if (newHeight < oldHeight && !viewer.configChanged) {
			int width = viewer.tableView.columnWidth(viewer.tableView.selection.anchorRow);
			TableView view = viewer.tableView;
			// For example, a new height of 800, a view width of 600 and a column width of 100 give
			// ensureSelectionVisible(400, 350); the table is redrawn here only when that call
			// returns false.
			int x = newHeight / 2;
			int halfViewWidth = viewer.tableView.getWidth() / 2;
			if (!view.ensureSelectionVisible(x, width / 2 + halfViewWidth)){
				viewer.tableView.invalidate();
			}
		}
		// Reset on every call, so the flag suppresses exactly one size change.
		viewer.configChanged = false;
	}
}
