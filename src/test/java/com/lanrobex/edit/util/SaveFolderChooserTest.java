/*
 * Robolectric tests of SaveFolderChooser started with a Folder extra, as the save dialogs start
 * it. It lists subfolders with ".." first and moves into a clicked folder, which changes its
 * title. On confirm it returns RESULT_FOLDER_SELECTED with the chosen path in EXTRA_FOLDER. nameAt
 * reads an item's name from the view the adapter builds.
 */
package com.lanrobex.edit.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.office.res.main.IdRes;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveFolderChooserTest {

	/** The intent that the Word and spreadsheet save dialogs send: folders only, sorted, then the chosen one returned. */
	@Test
	public void listsFoldersAndReturnsTheChosenOne() throws Exception {
		File root = Files.createTempDirectory("chooser").toFile();
		new File(root, "beta").mkdir();
		new File(root, "Alpha").mkdir();
		// A hidden folder and a plain file are created so that the count of 3 below shows both are
		// left out.
		new File(root, ".hidden").mkdir();
		new File(root, "notes.txt").createNewFile();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveFolderChooser.class);
		// The cast selects putExtra's CharSequence overload, so the extra is stored as a
		// CharSequence; the path ends in a slash.
		intent.putExtra("Folder", (CharSequence) (root.getPath() + "/"));
		SaveFolderChooser chooser = Robolectric.buildActivity(SaveFolderChooser.class, intent).setup().get();

		ListView list = (ListView) chooser.findViewById(IdRes.folderList);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("..", nameAt(list, 0));
		assertEquals("Alpha", nameAt(list, 1));
		assertEquals("beta", nameAt(list, 2));

		// Position 2 is beta; the title then shows that folder with a trailing slash.
		list.performItemClick(null, 2, 2);
		assertEquals(root.getPath() + "/beta/", chooser.getTitle().toString());
		((Button) chooser.findViewById(IdRes.confirmButton)).performClick();

		assertEquals(SaveFolderChooser.RESULT_FOLDER_SELECTED, shadowOf(chooser).getResultCode());
		// The returned path has no trailing slash, unlike the title.
		assertEquals(new File(root, "beta").getPath(),
				shadowOf(chooser).getResultIntent().getStringExtra(SaveFolderChooser.EXTRA_FOLDER));
	}

	/** A save path whose folder is not there yet: the chooser opens on it with only the way up. */
	@Test
	public void opensOnAMissingFolder() throws Exception {
		File root = Files.createTempDirectory("chooser").toFile();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveFolderChooser.class);
		// The missing folder is never created, so the list holds only "..", and clicking it leads
		// to root.
		intent.putExtra("Folder", (CharSequence) (root.getPath() + "/missing/"));
		SaveFolderChooser chooser = Robolectric.buildActivity(SaveFolderChooser.class, intent).setup().get();

		ListView list = (ListView) chooser.findViewById(IdRes.folderList);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(root.getPath() + "/", chooser.getTitle().toString());
	}

	private static String nameAt(ListView list, int position) {
		// Builds the row view from the adapter with no recycled view.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(IdRes.itemName)).getText().toString();
	}
}
