/*
 * Zoom-in button handler: it raises the static RtfView.pageView one zoom level through
 * onSelectionChanged.
 */
package com.lanrobex.edit.rtf;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
	final ResultHandler view;

	ZoomInClickListener(ResultHandler resultHandler) {
		this.view = resultHandler;
	}

	public void onClick(View v) {
		RtfView.pageView.onSelectionChanged();
	}
}
