/*
 * Runnable that hides the zoom controls of the ZoomView it was built with.
 */
package com.lanrobex.office.excel.view;

class ZoomHideTask implements Runnable {

	final ZoomView zoomView;


	ZoomHideTask(ZoomView zoomView) {
		this.zoomView = zoomView;
	}

	@Override
	public void run() {
		this.zoomView.zoomControls.hide();
	}

}
