package com.lanrobex.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The text encoding setting: the chosen charset is stored only on OK, the listener hears the old
 * and the new name, and the dialog opens again on the stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class CharsetDialogTest {
	private final String[] change = new String[2];

	private CharsetDialog open(Activity activity) {
		CharsetDialog dialog = new CharsetDialog(activity);
		dialog.setListener(new CharsetChangeListener() {
			public void onCharsetChanged(String oldCharset, String newCharset) {
				change[0] = oldCharset;
				change[1] = newCharset;
			}
		});
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static int indexOf(Spinner spinner, String charset) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (((CharsetEntry) spinner.getItemAtPosition(i)).charsetName.equals(charset)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void chosenEncodingIsStoredOnOkOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CharsetDialog dialog = open(activity);
		Spinner spinner = dialog.getSpinner();
		// The default entry comes first and is selected while nothing is stored.
		assertEquals("", ((CharsetEntry) spinner.getSelectedItem()).charsetName);

		spinner.setSelection(indexOf(spinner, "windows-1251"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(change[1]);

		dialog = open(activity);
		spinner = dialog.getSpinner();
		spinner.setSelection(indexOf(spinner, "UTF-16"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", change[0]);
		assertEquals("UTF-16", change[1]);
		assertEquals("UTF-16", activity.getSharedPreferences(CharsetDialog.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(CharsetDialog.PREF_KEY, null));

		dialog = open(activity);
		assertEquals("UTF-16", ((CharsetEntry) dialog.getSpinner().getSelectedItem()).charsetName);
		// The known names show their label from the charset list.
		assertEquals("Unicode (UTF-16)", dialog.getSpinner().getSelectedItem().toString());
	}
}
