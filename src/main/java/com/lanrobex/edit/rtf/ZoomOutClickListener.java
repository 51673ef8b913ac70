/*
 * Zoom-out button handler: it lowers the static RtfView.pageView one zoom level through
 * onLayoutChanged.
 */
package com.lanrobex.edit.rtf;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
	final ResultHandler view;

	ZoomOutClickListener(ResultHandler resultHandler) {
		this.view = resultHandler;
	}
	public void onClick(View v) {
		RtfView.pageView.onLayoutChanged();
	}
}
