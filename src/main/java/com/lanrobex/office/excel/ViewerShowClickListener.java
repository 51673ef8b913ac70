/*
 * A click listener that hands off to the viewer's swapInputText; the clicked view is not used.
 */
package com.lanrobex.office.excel;

import android.view.View;

class ViewerShowClickListener implements View.OnClickListener {
		final ExcelViewer viewer;

		ViewerShowClickListener(ExcelViewer viewer) {
			this.viewer = viewer;
		}

		@Override
		public void onClick(View view) {
			viewer.swapInputText();
		}
	}
