/*
 * Robolectric tests of ErrorReporter and ErrorActivity. A failing activity is finished and starts
 * an intent carrying a described error; ErrorActivity shows an alert dialog and finishes once its
 * neutral button is pressed. describeError maps a throwable's cause chain to a message.
 */
package com.lanrobex.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanrobex.office.errors.ErrorReporter;
import com.lanrobex.office.res.main.IdRes2;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

	/** An editor that fails hands its error to ErrorActivity, which shows the error box and closes when it is dismissed. */
	@Test
	public void failingEditorOpensErrorScreen() {
		Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
		// The outer message "load" is not what gets reported; the text comes from the
		// FileNotFoundException cause and its path.
		ErrorReporter.reportAndFinish(editor, new RuntimeException("load", new FileNotFoundException("/x/a.doc")));
		assertTrue(editor.isFinishing());
		Intent sent = shadowOf(editor).getNextStartedActivity();
		assertEquals("File not found: /x/a.doc", sent.getStringExtra(ErrorReporter.EXTRA_ERROR));

		ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, sent).setup().get();
		// Runs what the activity queued on the main looper before the dialog is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title view holds the generic message, not the reported text.
		assertEquals("An error occurred", ((TextView) shadowOf(dialog).getCustomTitleView().findViewById(IdRes2.errorText)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Lets the click's effects run before the screen is expected to be finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	/** The first known cause in the chain picks the message; a chain of unknown causes gives the generic one. */
	@Test
	public void describeErrorWalksTheCauseChain() {
		// Only constructed, not set up; it serves just as the first argument of describeError.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// The OutOfMemoryError lies one level down, so the chain is searched past its wrapper; a
		// bare RuntimeException with no cause gets the generic text.
		assertEquals("Not enough memory to open this document",
				ErrorReporter.describeError(activity, new RuntimeException(new OutOfMemoryError())));
		assertEquals("The file could not be read", ErrorReporter.describeError(activity, new IOException()));
		assertEquals("An error occurred", ErrorReporter.describeError(activity, new RuntimeException()));
	}
}
