package com.lanrobex.office;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrobex.office.errors.ErrorReporter;

/**
 * Shows an error message passed in the extras of the starting intent.
 */
public class ErrorActivity extends Activity {

	/**
	 * the error message read from the intent extras
	 */
	protected String errorMessage;

	/**
	 * displays the error message
	 */
	private void showErrorDialog() {
		ErrorReporter.showGenericError(this, errorMessage);
	}

	/**
	 * reads the error message from the intent and shows it if present
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			// Cleared first so a missing extra leaves null rather than an earlier message.
			errorMessage = null;
			errorMessage = intent.getStringExtra("com.lanrobex.office.error");

			// An empty message is treated the same as no message, so nothing is shown.
			if (errorMessage != null && errorMessage.length() > 0)
				showErrorDialog();
		}
	}
}
