/*
 * Handler tied to a ZoomView whose handleMessage ignores every message, so only posted Runnables
 * have an effect.
 */
package com.lanrobex.office.excel.view;

import android.os.Handler;
import android.os.Message;

class ZoomHandler extends Handler {

	final ZoomView zoomView;
	

	ZoomHandler(ZoomView zoomView) {
		this.zoomView = zoomView;
	}

	@Override
	public void handleMessage(Message msg) {
		
	}
}
