/*
 * Click listener that zooms a ZoomView out and then asks it to hide its zoom controls.
 */
package com.lanrobex.office.excel.view;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {

	final ZoomView zoomView;


	ZoomOutClickListener(ZoomView zoomView) {
		this.zoomView = zoomView;
	}

	@Override
	public void onClick(View v) {
        // Cancels any hide task still pending on the handler before zooming, so that task cannot
        // fire during this step.
        this.zoomView.handler.removeCallbacks(this.zoomView.hideControlsTask);
        this.zoomView.zoomOut();
        this.zoomView.hideZoomControls();
     }
}
