/*
 * A table listener for the viewer. It shows table messages as toasts near the top right, and
 * copies results into the input field with the cursor placed at the end. On start, it pushes any
 * edited input-field text into the table.
 */
package com.lanrobex.office.excel;

import android.view.Gravity;
import android.widget.Toast;

import com.lanrobex.office.excel.view.TableListener;

class ViewerInputCallback implements TableListener {
	final ExcelViewer viewer;

	ViewerInputCallback(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onMessage(String message) {
		Toast toast = null;
		if (toast == null) {
			toast = Toast.makeText(viewer, message, 20);
			toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 20);
		}
		toast.setText(message);
		toast.show();
	}

	@Override
	public void onResult(String result, String errorInfo) {
		viewer.inputField.setText(result);
		// For a null or empty result the cursor is left where setText put it.
		if (result != null && !"".equals(result))
			viewer.inputField.setSelection(result.length());
	}

	@Override
	public void onStart() {
			// Forwards the text only when it differs from the selected cell's text and the input
			// panel is shown. KEY_NONE means no key action goes with it; for example, with "5" in
			// the cell and "7" in the field, the table receives "7" with KEY_NONE.
			String userInputText = viewer.inputField.getText().toString();
			String cellValue = viewer.tableView.getSelectedCellText(true);
			if (userInputText != null && !userInputText.equals(cellValue)) {
				if (viewer.inputVisible)
					viewer.tableView.onKeyCommand(userInputText, ExcelKeyboard.KEY_NONE);
			}
	}
}
