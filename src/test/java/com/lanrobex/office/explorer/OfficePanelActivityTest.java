/*
 * Tests the five-tab explorer panel on mounted external storage holding notes.pdf. Before each
 * test, StarredFileManager's process-wide starred cache is reset by reflection and the panel is
 * built through a controller. The tests drive Home and Favourites by selecting grid or list items,
 * pressing items in popupView and answering dialogs with clickButton. They then check files on
 * disk, StarredFileManager, RecentFileManager, the title text, started intents and which popup
 * items are visible. The last test uses a panel started through AppRunner.startLauncher instead of
 * the one built here.
 */
package com.lanrobex.office.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dydstud.docs.AppRunner;
import com.lanrobex.office.explorer.cloudsync.RecentFileManager;
import com.lanrobex.office.explorer.cloudsync.StarredFileManager;
import com.lanrobex.office.explorer.model.DatedFile;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.launcher.PDFLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfficePanelActivityTest {
	/**
	 * Kept so a test can drive the panel's lifecycle, as the first test does with pause, save and
	 * stop.
	 */
	private ActivityController<OfficePanelActivity> controller;
	private OfficePanelActivity panel;
	private File pdf;

	@Before
	public void openPanel() throws Exception {
		// The starred list is cached for the process: forget what other test classes starred.
		Field starred = StarredFileManager.class.getDeclaredField("starredFiles");
		starred.setAccessible(true);
		// Setting with a null target works because the field is static; the cache then holds no
		// earlier test's stars.
		starred.set(null, null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pdf = new File(Environment.getExternalStorageDirectory(), "notes.pdf");
		pdf.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(pdf);
		// A non-empty file whose name ends in .pdf, which the tests open, star, rename and delete.
		out.write("%PDF-1.4\n".getBytes());
		out.close();
		controller = Robolectric.buildActivity(OfficePanelActivity.class).setup();
		panel = controller.get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The panel opens on the home tab of its five; tapping a file there sends the explorer's intent to the file's launcher, records it in recents, and the panel goes behind the editor (its state saved). */
	@Test
	public void tapOpensFileInItsLauncherAndRecordsIt() {
		// Building the panel is expected to have left a non-empty example.docx under
		// OliveTestFile, checked just below.
		assertEquals(5, panel.pagerAdapter.getCount());
		assertTrue(panel.getCurrentFragment() instanceof RecentFragment);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "OliveTestFile/example.docx").length() > 0);
		panel.getCurrentFragment().handleItemClick(FileEntry.fromFile(pdf));
		Intent sent = shadowOf(panel).getNextStartedActivity();
		// The explorer's action, with a MIME type taken from the file, resolves through the
		// manifest to PDFLauncher.
		assertEquals("com.dydstud.docs", sent.getAction());
		assertEquals("application/pdf", sent.getType());
		String launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(sent, 0).get(0).activityInfo.name;
		assertEquals(PDFLauncher.class.getName(), launcher);
		// Pause, save and stop stand for the panel going behind the editor, before recents are
		// read back.
		controller.pause().saveInstanceState(new Bundle()).stop();

		ArrayList today = new ArrayList();
		new RecentFileManager().loadRecentFiles(panel, today);
		// The opened pdf is the first of the entries that loadRecentFiles fills in.
		assertEquals(pdf.getPath(), ((DatedFile) today.get(0)).getPath());
	}

	/** Select a recent file, star it from the menu, rename it with the rename dialog, then delete it. */
	@Test
	public void starRenameAndDeleteFromMenu() {
		new RecentFileManager().addRecent(FileEntry.fromFile(pdf), "", panel);
		panel.pager.setCurrentItem(2);
		RecentFragment home = (RecentFragment) panel.getCurrentFragment();
		// Called directly so the fragment reloads recents and picks up the pdf just added.
		home.onResume();
		GridView grid = (GridView) panel.findViewById(IdRes.new_doc_grid);
		// Two entries; position 1 is the pdf used by every step below.
		assertEquals(2, grid.getAdapter().getCount());

		home.enterSelectionMode();
		View cell = grid.getAdapter().getView(1, null, grid);
		grid.performItemClick(cell, 1, 1);
		panel.popupView.findViewById(IdRes.action_item2).performClick();
		// action_item2 in the popup stars the selection.
		assertTrue(new StarredFileManager().isStarred(FileEntry.fromFile(pdf), panel));

		home.enterSelectionMode();
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		// open_item2 opens the rename dialog for the selection.
		panel.popupView.findViewById(IdRes.open_item2).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(IdRes.rename_edit)).setText("renamed.pdf");
		clickButton(rename, "OK");
		File renamed = new File(pdf.getParent(), "renamed.pdf");
		assertTrue(renamed.exists());
		assertFalse(pdf.exists());

		// Reloading after the rename puts renamed.pdf at position 1 for the delete step.
		home.onResume();
		home.enterSelectionMode();
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		panel.popupView.findViewById(IdRes.action_item).performClick();
		clickButton(ShadowDialog.getLatestDialog(), "Delete");
		// action_item followed by the dialog's Delete button removes the file from disk.
		assertFalse(renamed.exists());
	}

	/** A starred file is listed on the favourites tab; its "Remove" answer to the delete dialog unstars it and keeps the file. */
	@Test
	public void favouritesListAndUnstar() {
		new StarredFileManager().star(FileEntry.fromFile(pdf), panel);
		TextView title = (TextView) panel.findViewById(IdRes.title_text);
		// The title follows the tab: Docs here, Favourites after the switch to page 1.
		assertEquals("Docs", title.getText().toString());
		panel.pager.setCurrentItem(1);
		idle();
		StarredFragment favourites = (StarredFragment) panel.getCurrentFragment();
		assertEquals("Favourites", title.getText().toString());
		// Called directly so the grid is filled with the starred file before it is counted.
		favourites.onPageIdle();
		GridView grid = (GridView) panel.findViewById(IdRes.starred_grid_view);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(pdf.getPath(), ((FileEntry) grid.getAdapter().getItem(0)).getPath());

		favourites.enterSelectionMode();
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		panel.popupView.findViewById(IdRes.action_item).performClick();
		// Answering Remove in the delete dialog only unstars the file; the file itself is checked
		// to still exist.
		clickButton(ShadowDialog.getLatestDialog(), "Remove");
		assertFalse(new StarredFileManager().isStarred(FileEntry.fromFile(pdf), panel));
		assertEquals(0, grid.getAdapter().getCount());
		assertTrue(pdf.exists());
	}

	/** On the favourites tab: sort by name, switch to the list, show a file's details. */
	@Test
	public void sortListAndDetails() throws Exception {
		File text = new File(pdf.getParent(), "a-notes.txt");
		new FileOutputStream(text).close();
		new StarredFileManager().star(FileEntry.fromFile(pdf), panel);
		new StarredFileManager().star(FileEntry.fromFile(text), panel);
		panel.pager.setCurrentItem(1);
		idle();
		StarredFragment favourites = (StarredFragment) panel.getCurrentFragment();
		// new_item sorts the favourites by name, which puts a-notes.txt ahead of notes.pdf.
		panel.popupView.findViewById(IdRes.new_item).performClick();
		assertEquals(text.getPath(), ((FileEntry) favourites.getItems().get(0)).getPath());

		// refresh_item switches the favourites between grid and list; pressing it twice returns to
		// the grid.
		panel.popupView.findViewById(IdRes.refresh_item).performClick();
		assertEquals(View.VISIBLE, panel.findViewById(IdRes.starred_list_view).getVisibility());
		assertEquals(View.GONE, panel.findViewById(IdRes.starred_grid_view).getVisibility());
		panel.popupView.findViewById(IdRes.refresh_item).performClick();

		GridView grid = (GridView) panel.findViewById(IdRes.starred_grid_view);
		favourites.enterSelectionMode();
		// After the sort, position 1 is notes.pdf, whose details open_item shows.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		panel.popupView.findViewById(IdRes.open_item).performClick();
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals("notes.pdf", ((TextView) details.findViewById(IdRes.file_name_text)).getText().toString());
		clickButton(details, "OK");
	}

	/** Started from the launcher: Home's and Favourites' popups offer what acts on them, Sort sorts Home's grids, a favourite's row opens it and its star unstars it. */
	@Test
	public void popupFollowsTheTabAndFavouriteRowsOpen() throws Exception {
		File text = new File(pdf.getParent(), "a-notes.txt");
		new FileOutputStream(text).close();
		// Reassigns the panel field so that assertOffered and the taps act on the launcher-started
		// panel.
		panel = (OfficePanelActivity) AppRunner.startLauncher();
		new RecentFileManager().addRecent(FileEntry.fromFile(pdf), "", panel);
		new RecentFileManager().addRecent(FileEntry.fromFile(text), "", panel);
		panel.getCurrentFragment().onResume();
		// Home's popup offers selection, star, rename and sort, but not the list switch or delete.
		assertOffered(true, IdRes.select_all_item, IdRes.action_item, IdRes.open_item2, IdRes.new_item);
		assertOffered(false, IdRes.refresh_item, IdRes.delete_item);
		GridView grid = (GridView) panel.findViewById(IdRes.new_doc_grid);
		// In adding order the pdf is at position 1; after sorting, a-notes.txt takes that
		// position.
		assertEquals(pdf.getPath(), ((FileEntry) grid.getAdapter().getItem(1)).getPath());
		panel.popupView.findViewById(IdRes.new_item).performClick();
		assertEquals(text.getPath(), ((FileEntry) grid.getAdapter().getItem(1)).getPath());

		new StarredFileManager().star(FileEntry.fromFile(pdf), panel);
		panel.findViewById(IdRes.tab_favorites).performClick();
		AppRunner.idle();
		panel.getCurrentFragment().onPageIdle();
		assertOffered(true, IdRes.select_all_item, IdRes.action_item, IdRes.open_item2, IdRes.refresh_item);
		assertOffered(false, IdRes.delete_item);
		// Switches favourites to the list view so its rows can be tapped.
		panel.popupView.findViewById(IdRes.refresh_item).performClick();
		AppRunner.idle();
		ListView list = (ListView) panel.findViewById(IdRes.starred_list_view);
		View row = list.getChildAt(0);
		tap(list, row, row.findViewById(IdRes.TITLE));
		// Tapping the title area opens the file and leaves it starred.
		assertEquals(pdf.getPath(), shadowOf(panel).getNextStartedActivity().getData().getPath());
		assertTrue(new StarredFileManager().isStarred(FileEntry.fromFile(pdf), panel));
		tap(list, row, row.findViewById(IdRes.CONTAINER));
		// Tapping the CONTAINER area of the same row unstars it.
		assertFalse(new StarredFileManager().isStarred(FileEntry.fromFile(pdf), panel));
	}

	/**
	 * Shows the menu, checks each item's visibility against offered, then hides it again, idling
	 * after each step so the popup's changes apply.
	 */
	private void assertOffered(boolean offered, int... items) {
		panel.showMenu();
		AppRunner.idle();
		for (int item : items) {
			assertEquals(offered, panel.popupView.findViewById(item).getVisibility() == View.VISIBLE);
		}
		panel.hideMenu();
		AppRunner.idle();
	}

	private static void tap(ListView list, View row, View view) {
		// x is the view's centre within the row. y adds the row's top in the list to the view's
		// top in the row, which places the view correctly only if it is a direct child of the row.
		float x = view.getLeft() + view.getWidth() / 2f, y = row.getTop() + view.getTop() + view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		// A down event followed by an up event 50 ms later, both sent to the list, so the list's
		// own touch handling decides which child gets the tap.
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppRunner.idle();
	}

	private static void clickButton(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
		// The first Button among the matches is the one clicked, and the test fails if there is
		// none.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button) {
				view.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
