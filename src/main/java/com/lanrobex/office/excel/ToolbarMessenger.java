/*
 * Turns toolbar mode callbacks into messages for the viewer's handler, so the viewer handles mode
 * changes on that handler's thread.
 */
package com.lanrobex.office.excel;

import android.os.Bundle;
import android.os.Message;

class ToolbarMessenger implements ToolbarListener {
	final ExcelViewer viewer;

	ToolbarMessenger(ExcelViewer analyzer) {
		viewer = analyzer;
	}

	/**
	 * Reset posts nothing to the handler.
	 */
	@Override
	public void onReset() {
	}

	// Each mode is posted to the viewer's handler as task 4 with the mode in "data".
	@Override
	public void sendModeOne() {
		Bundle data = new Bundle();
		data.putInt("task", 4);
		data.putInt("data", 1);
		// A fresh Message is built on each call, because a Message already sent to a handler
		// cannot be sent again.
		Message msg = new Message();
		msg.setData(data);
		viewer.messageHandler.sendMessage(msg);
	}

	@Override
	public void sendModeZero() {
		Bundle data = new Bundle();
		data.putInt("task", 4);
		data.putInt("data", 0);
		Message msg = new Message();
		msg.setData(data);
		viewer.messageHandler.sendMessage(msg);
	}

	@Override
	public void sendModeTwo() {
		Bundle data = new Bundle();
		data.putInt("task", 4);
		data.putInt("data", 2);
		Message msg = new Message();
		msg.setData(data);
		viewer.messageHandler.sendMessage(msg);
	}
}
