/*
 * A click listener whose only action is hiding the viewer's panel; the clicked view is ignored.
 */
package com.lanrobex.office.excel;

import android.view.View;

class ViewerRefreshOnClickListener implements View.OnClickListener {
	final ExcelViewer viewer;

	ViewerRefreshOnClickListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View view) {
		viewer.hidePanel();
	}

}
