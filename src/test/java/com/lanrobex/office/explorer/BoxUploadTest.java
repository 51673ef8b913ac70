/*
 * Runs the favourites tab's selection popup twice against a file and a folder that are both
 * starred on mounted external storage. With the folder selected, the selection item starts no
 * activity. With the file selected, it starts BoxAuthentication for a result, and Robolectric
 * builds that screen from the same intent. The screen's result code and intent are handed back to
 * the panel. The test then polls the main looper until the upload dialog is gone, and checks the
 * dialog's final text and the closing toast.
 */
package com.lanrobex.office.explorer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.box.androidlib.activities.BoxAuthentication;
import com.lanrobex.office.explorer.cloudsync.StarredFileManager;
import com.lanrobex.office.explorer.model.FileEntry;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The popup's upload item sends one selected file to Box (the SDK's stand-in), signing in first. */
@RunWith(RobolectricTestRunner.class)
public class BoxUploadTest {

	@Test
	public void uploadsTheSelectedFileAfterSignIn() throws Exception {
		// Storage is marked mounted before anything is written under the external storage
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory(), "report.pdf");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// Twenty thousand zero bytes give the upload a non-empty body to send.
		out.write(new byte[20000]);
		out.close();
		File folder = new File(file.getParent(), "folder");
		folder.mkdirs();
		OfficePanelActivity panel = Robolectric.buildActivity(OfficePanelActivity.class).setup().get();
		new StarredFileManager().star(FileEntry.fromFile(file), panel);
		new StarredFileManager().star(FileEntry.fromFile(folder), panel);
		// Page 1 is the favourites tab, as the StarredFragment cast below requires; the idle lets
		// the page change run before the fragment is read.
		panel.pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		StarredFragment favourites = (StarredFragment) panel.getCurrentFragment();
		// Called directly so the starred list is in the grid before selection mode starts.
		favourites.onPageIdle();
		favourites.enterSelectionMode();
		GridView grid = (GridView) panel.findViewById(IdRes.starred_grid_view);

		// a folder is refused
		select(grid, folder);
		panel.popupView.findViewById(IdRes.selection_item).performClick();
		// Null means the folder started nothing for a result, so no sign-in was asked for.
		assertNull(shadowOf(panel).getNextStartedActivityForResult());
		// Leaving selection mode first means the next selection holds only the file.
		favourites.exitSelectMode();

		favourites.enterSelectionMode();
		select(grid, file);
		panel.popupView.findViewById(IdRes.selection_item).performClick();
		ShadowActivity.IntentForResult signIn = shadowOf(panel).getNextStartedActivityForResult();
		assertEquals(BoxAuthentication.class.getName(), signIn.intent.getComponent().getClassName());
		Activity auth = Robolectric.buildActivity(BoxAuthentication.class, signIn.intent).setup().get();
		// Feeding the sign-in screen's own result back to the panel stands for the user returning
		// from it.
		shadowOf(panel).receiveResult(signIn.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());

		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("Uploading report.pdf", ((TextView) progress.findViewById(IdRes.upload_title)).getText().toString());
		// Polls at most 50 times, 100 ms apart (about 5 seconds), while dialog id 140 is still
		// registered. Each round idles the main looper so work posted by the upload can run.
		for (int i = 0; i < 50 && shadowOf(panel).getDialogById(140) != null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(shadowOf(panel).getDialogById(140));
		assertEquals("100%", ((TextView) progress.findViewById(IdRes.upload_progress_text)).getText().toString());
		assertEquals("Upload finished", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Matches rows by path string, so the File must be built the same way as the one that was
	 * starred; a file with no matching row fails the test with an AssertionError.
	 */
	private static void select(GridView grid, File file) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (file.getPath().equals(((FileEntry) grid.getAdapter().getItem(i)).getPath())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		}
		throw new AssertionError("not listed: " + file);
	}
}
