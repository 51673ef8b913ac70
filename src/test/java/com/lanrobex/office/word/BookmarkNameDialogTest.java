package com.lanrobex.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A bookmark name starts with a letter and goes on with letters, digits or '_'; OK is enabled only
 * for such a name, and the name is handed on without the spaces around it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkNameDialogTest {
	@Test
	public void onlyValidNamesAreHandedOn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] named = new String[1];
		BookmarkNameDialog dialog = (BookmarkNameDialog) BookmarkNameDialog.create(activity,
				new OnStringSelectedListener() {
					public void onStringSelected(String val) {
						named[0] = val;
					}
				});
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		EditText name = dialog.findNameField();
		assertFalse(dialog.getPositiveButton().isEnabled());
		name.setText("2nd");
		assertFalse(dialog.getPositiveButton().isEnabled());
		name.setText("Intro-1");
		assertFalse(dialog.getPositiveButton().isEnabled());
		name.setText("  Intro_2 ");
		assertTrue(dialog.getPositiveButton().isEnabled());
		dialog.getPositiveButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Intro_2", named[0]);
	}
}
