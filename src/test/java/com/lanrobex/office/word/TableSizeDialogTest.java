package com.lanrobex.office.word;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The insert-table dialog: a touch on the preview grid sets the size, an emptied number field
 * blocks the confirm button, and confirming hands rows and columns on.
 */
@RunWith(RobolectricTestRunner.class)
public class TableSizeDialogTest {
	@Test
	public void gridAndPickersChooseTheTableSize() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] chosen = new int[2];
		TableSizeDialog dialog = TableSizeDialog.create(activity, new OnSizeSelectedListener() {
			public void onSizeSelected(int nrows, int ncols) {
				chosen[0] = nrows;
				chosen[1] = ncols;
			}
		});
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, dialog.getRowPicker().getCurrent());
		assertEquals(2, dialog.getColumnPicker().getCurrent());

		// The cell in the third row and fifth column of the 7-wide grid.
		int position = 2 * 7 + 4;
		dialog.grid.performItemClick(dialog.grid.getChildAt(position), position, 0);
		assertEquals(3, dialog.getRowPicker().getCurrent());
		assertEquals(5, dialog.getColumnPicker().getCurrent());

		dialog.getRowPicker().clear();
		assertFalse(dialog.getPositiveButton().isEnabled());
		dialog.getRowPicker().setValue(6);
		assertTrue(dialog.getPositiveButton().isEnabled());

		dialog.getPositiveButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new int[] { 6, 5 }, chosen);
		assertFalse(dialog.isShowing());
	}
}
