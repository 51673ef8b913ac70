/*
 * Finishes the given activity on dismissal; ErrorReporter also calls onDismiss(null) directly when
 * no dialog can be shown.
 */
package com.lanrobex.office.errors;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {

	Activity activity = null;

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}

	public FinishOnDismissListener(Activity activity) {
		this.activity = activity;
	}
}
