/*
 * Copies the built-in format picked in NumberFormatDialog's spinner into its custom format field;
 * the dialog attaches it only while the Custom category is shown.
 */
package com.lanrobex.office.excel.dialog;

import android.view.View;
import android.widget.AdapterView;

class CustomFormatSelectionListener implements AdapterView.OnItemSelectedListener {
	final NumberFormatDialog dialog;

	CustomFormatSelectionListener(NumberFormatDialog dialog) {
		this.dialog = dialog;
	}

	public void onItemSelected(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		String mSelectedItemText = (String) dialog.getBuiltInSpinner().getSelectedItem();
		int length = mSelectedItemText.length();

		// The empty first built-in entry leaves the typed text alone.
		if (length > 0) {
			dialog.getCustomFormatField().setText(mSelectedItemText);
		}
	}

	public void onNothingSelected(AdapterView paramAdapterView) {
	}
}
