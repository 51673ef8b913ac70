/*
 * Runs table operations on the handler's thread, choosing them by the int "task" in the message
 * Bundle rather than by message.what. Task 0 sets the zoom to the "data" percent, 1 applies the
 * pending style using "isMerge", 2 hides or shows rows or columns, 4 picks a sub-operation by
 * "data", and 5 switches to sheet "data". Failures in task 1 show the merge error dialog, failures
 * in 2 and 4 go to ErrorReporter, and tasks 0 and 5 are not guarded.
 */
package com.lanrobex.office.excel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanrobex.office.errors.ErrorReporter;

class ViewerMessageHandler extends Handler {
	final ExcelViewer viewer;

	ViewerMessageHandler(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void handleMessage(Message message) {
		Bundle data = message.getData();
		// Bundle.getInt returns 0 for a missing key, so a message without a "task" entry runs task
		// 0.
		int task = data.getInt("task");

		switch (task) {
		case 0:
			int zoomPercent = data.getInt("data");
			viewer.tableView.setZoomPercent(zoomPercent);
			break;
		case 1:
			// Throwable is caught, so errors as well as exceptions end in the dialog instead of
			// stopping the handler.
			try {
				viewer.tableView.applyRangeChange(viewer.pendingStyle,
						data.getBoolean("isMerge"));
				viewer.tableView.invalidate();
			} catch (Throwable e) {
				e.printStackTrace();
				viewer.showErrorDialog(
						viewer.getString(DimenIds.merge_error), false);
			}
			break;
		case 2:
			try {
				// The keys must match the sender's spelling exactly, including "isHiden".
				viewer.tableView.setRangeHidden(data.getBoolean("isHiden"),
						data.getBoolean("isRow"));
				viewer.tableView.invalidate();
			} catch (Throwable e) {
				ErrorReporter.reportThrowable(viewer, e);
			}
			break;
		case 4:
			switch (data.getInt("data")) {
			case 0:
				try {
					viewer.tableView.freezeRows();
				} catch (Throwable e) {
					ErrorReporter.reportThrowable(viewer, e);
				}
				break;
			case 1:
				try {
					viewer.tableView.clearColumn();
				} catch (Throwable e) {
					ErrorReporter.reportThrowable(viewer, e);
				}
				break;
			case 2:
				try {
					viewer.tableView.freezeAtSelection();
				} catch (Throwable e) {
					ErrorReporter.reportThrowable(viewer, e);
				}
				break;
			case 3:
				try {
					viewer.tableView.flushModel();
				} catch (Throwable e) {
					ErrorReporter.reportThrowable(viewer, e);
				}
				break;
			default:
				break;
			}
			break;

		case 5:
			viewer.tableView.setSheet(data.getInt("data"), viewer.workbook);
			viewer.tableView.invalidate();
			break;
		default:
			break;
		}
		// Runs after every message, unknown tasks included, so the fourth toolbar tab always shows
		// the current frozen state.
		if (viewer.tableView.isFrozen())
			viewer.toolbarTabs.tabFour.setText(DimenIds.label_frozen);
		else
			viewer.toolbarTabs.tabFour
					.setText(DimenIds.label_not_frozen);
	}

}
