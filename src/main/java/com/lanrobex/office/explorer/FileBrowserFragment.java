/*
 * Base class for a file panel that shows one shared item list as both a grid and a list, with a
 * selection mode and file actions that go through the hosting OfficeBaseActivity. The host is
 * captured in onAttach. Subclasses must create both views and both adapters, because refreshLists,
 * toggleSelectMode and the click handlers use them without null checks. A click either toggles an
 * entry's selected flag or opens the entry, and the selection-based actions read the selection
 * back through getSelectedItems. Several empty hook methods here are meant for subclasses to
 * override.
 */
package com.lanrobex.office.explorer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrobex.office.explorer.adapter.BaseFileAdapter;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.cloudsync.FileUtils;
import com.lanrobex.office.explorer.cloudsync.FileComparator;
import com.lanrobex.office.explorer.cloudsync.RecentFileManager;
import com.lanrobex.office.explorer.cloudsync.StarredFileManager;
import com.lanrobex.office.explorer.shared.CommonUtils;

import java.io.File;
import java.util.ArrayList;

public abstract class FileBrowserFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, FileActionCallbacks {
	/**
	 * Implicit action string that launches OfficeNewDocumentActivity; shareItems fires it.
	 */
	protected static final String ACTION_NEW_DOCUMENT = "com.lanrobex.office.explorer.OfficeNewDocumentActivity";
	protected LayoutInflater layoutInflater;
	protected ListView listView;
	protected GridView gridView;
	protected BaseFileAdapter listAdapter;
	protected BaseFileAdapter gridAdapter;
	protected OfficeBaseActivity activity;
	protected RelativeLayout toolbarContainer;
	protected ImageView emptyIcon;
	protected TextView emptyText;
	/**
	 * Set by handleItemClick each time a non-directory file is handed to an external app.
	 */
	private String pendingPath;

	/**
	 * Starts in grid mode; toggleViewMode flips it and reports the new state to the host.
	 */
	protected boolean gridMode = true;
	/**
	 * Backing data for both adapters. onItemClick and onItemLongClick index it by adapter position
	 * and cast each element to FileEntry, so it must match what the adapters show.
	 */
	protected ArrayList items = new ArrayList();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hosting by any other activity type throws ClassCastException, and every later activity
		// call relies on this field.
		this.activity = (OfficeBaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutInflater = inflater;
		// Applies the toolbar rule for the current orientation; it has an effect only if a
		// subclass assigned toolbarContainer before calling super.
		updateOrientationLayout(getResources().getConfiguration());
		// Returns the support Fragment default, which is null, so subclasses are expected to
		// inflate and return their own view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void updateOrientationLayout(Configuration configuration) {
		// Hides the toolbar in landscape and shows it otherwise; it does nothing until the
		// container is set.
		if (toolbarContainer != null) {
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				toolbarContainer.setVisibility(View.GONE);
			} else {
				toolbarContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void setEmptyTextVisibility(int visible) {
		emptyText.setVisibility(visible);
	}

	protected void setEmptyText(String text) {
		emptyText.setText(text);
	}

	protected void setEmptyIconVisibility(int visible) {
		emptyIcon.setVisibility(visible);
	}

	protected void bindEmptyClick() {
		emptyIcon.setOnClickListener(new FragmentClickListener(this));
	}

	public void onSelectionCleared() {

	}

	public void notifyModeChanged() {
		activity.setRefreshItemSelected(gridMode);
	}

	public ArrayList getItems() {
		return items;
	}

	public boolean isGridMode() {
		return gridMode;
	}

	public void setGridMode(boolean gridMode) {
		this.gridMode = gridMode;
	}

	public ArrayList getSelectedItems() {
		// The grid adapter is preferred when both exist, and toggleSelectMode keeps both in the
		// same mode. The callers in this class use the result without a null check, so an adapter
		// must be in place.
		if (gridAdapter != null) {
			return gridAdapter.getSelectedItems();
		} else if (listAdapter != null) {
			return listAdapter.getSelectedItems();
		}
		return null;
	}

	protected String getDefaultTitle() {
		return "";
	}

	protected void onItemOpen(FileEntry entry) {
	}

	public void handleItemClick(FileEntry entry) {
		// Three outcomes: a missing entry shows a not-found dialog, a file opens in an external
		// app with a fresh thumbnail path, and a directory goes to onItemOpen for the subclass to
		// handle.
		if (!entry.exists()) {
			activity.showMessageDialog(activity.getString(StringIds.file_not_found));
		} else if (!entry.isDirectory()) {
			pendingPath = new RecentFileManager().createThumbnailPath(activity);
			FileUtils.openWithApp(activity, entry, pendingPath);
		} else {
			onItemOpen(entry);
		}
	}

	public boolean isSelectMode() {
		// The list adapter's flag decides selection mode; the grid adapter mirrors it.
		if (listAdapter == null) {
			return false;
		}
		return listAdapter.isSelectionMode();
	}

	@Override
	public void toggleSelectMode() {
		// The host and the list adapter both take the negation of the current flag, and the grid
		// adapter then copies the list adapter's new value.
		activity.setSelectMode(!listAdapter.isSelectionMode());
		listAdapter.setSelectionMode(!listAdapter.isSelectionMode());
		gridAdapter.setSelectionMode(listAdapter.isSelectionMode());
		refreshLists();
	}

	public void exitSelectMode() {
		if (isSelectMode()) {
			listAdapter.setSelectionMode(false);
			activity.setSelectMode(false);
			refreshLists();
		}
	}

	@Override
	public void shareItems() {
		// Closes the host menu and launches the new-document screen through its implicit action;
		// the selection is not read.
		activity.hideMenu();
		Intent intent = new Intent();
		intent.setAction(ACTION_NEW_DOCUMENT);
		startActivity(intent);
	}

	@Override
	public void openItems() {
		ArrayList selectedItems = getSelectedItems();
		// Exactly one selected entry is needed. More than one shows a dialog, none does nothing, a
		// directory is refused, and a single file goes to FileUtils.shareFile.
		if (selectedItems.size() > 1) {
			activity.showMessageDialog(getString(StringIds.too_many_selected));
		} else if (!selectedItems.isEmpty()) {
			FileEntry entry = (FileEntry) selectedItems.get(0);
			if (entry.isDirectory()) {
				activity.showMessageDialog(getString(StringIds.folder_not_supported));
			} else {
				FileUtils.shareFile(activity, entry);
			}
		}
	}

	@Override
	public void onDetailsRequested() {

	}

	public void showRenameDialog() {
		ArrayList selectedItems = getSelectedItems();
		if (selectedItems.size() > 1) {
			activity.showMessageDialog(getString(StringIds.too_many_selected));
		} else {
			// Dialog id 11 is the one renameItem removes after a copy attempt; it opens even when
			// nothing is selected.
			activity.showDialog(11);
		}
	}

	@Override
	public void renameItem(String newName) {
		ArrayList<FileEntry> list = getSelectedItems();
		// Takes the first selected entry; an empty selection makes get(0) throw.
		FileEntry srcfile = (FileEntry) list.get(0);
		if (CommonUtils.hasInvalidFileNameChar(newName)) {
			 Toast.makeText(activity, StringIds.invalid_file_name, Toast.LENGTH_LONG).show();
			return;
		}
		// The target path is the source's parent plus newName, e.g. parent "/sdcard/docs" and
		// "b.doc" give "/sdcard/docs/b.doc".
		String srcpath = srcfile.getParent();
		if (null != srcpath) {
			srcpath += "/" + newName;
		}
		File dest = new File(srcpath);
		FileEntry destfile = FileEntry.fromFile(dest);
		// When the name is taken, dialog 11 stays open so another name can be tried; only a copy
		// attempt removes it.
		if ( FileUtils.existsInParentDir(destfile)) {
			Toast.makeText(activity, StringIds.file_exists, Toast.LENGTH_LONG).show();
		}
		else {
			// FileUtils.copyFile writes the entry to the new path, and the lists refresh only if
			// it succeeds.
			if ( FileUtils.copyFile(activity, srcfile, destfile)) {
				refreshLists();
				Toast.makeText(activity, StringIds.rename_success, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, StringIds.rename_failed, Toast.LENGTH_LONG).show();
			}
			activity.removeDialog(11);
		}
	}

	@Override
	public void onNewItemRequested() {

	}

	@Override
	public void showDeleteDialog() {
		ArrayList selectedItems = getSelectedItems();
		if (selectedItems.size() > 1) {
			activity.showMessageDialog(getString(StringIds.too_many_selected));
		} else {
			// Dialog id 6 is shown for zero or one selected entries. refreshLists then runs in
			// every case, which also clears the list adapter's selection.
			activity.showDialog(6);
		}
		refreshLists();
	}

	public void onRefreshRequested() {

	}

	/**
	 * Called when the pager settles on this panel: reloads its data.
	 */
	public void onPageIdle() {
		// The subclass reload hook runs before the adapters are notified, so they redraw the
		// reloaded items.
		onRefreshRequested();
		refreshLists();
	}

	public void enterSelectionMode() {
		if (!isSelectMode()) {
			toggleSelectMode();
		}
	}

	/**
	 * The positive button of the remove dialogs: deletes the selected files.
	 */
	public void confirmAction() {
		// The work is left to the onDetailsRequested hook, which is empty in this class; selection
		// mode ends afterwards in every case.
		onDetailsRequested();
		exitSelectMode();
	}

	/**
	 * The "clear" button of the remove dialogs: takes the selection off the panel's list
	 * (recent records, stars) without deleting the files.
	 */
	public void clearSelection() {
		// Delegates to the onPasteRequested hook, empty here, and then leaves selection mode.
		onPasteRequested();
		exitSelectMode();
	}

	/**
	 * Stars the selected files.
	 */
	public void applySelection() {
		StarredFileManager starredFileManager = new StarredFileManager();
		ArrayList selectedItems = getSelectedItems();
		// Stars each selected entry through StarredFileManager; selection mode stays on.
		for (int i = 0; i < selectedItems.size(); i++) {
			starredFileManager.star((FileEntry) selectedItems.get(i), activity);
		}
	}

	public void showSelectionActions() {
		// Broadcasts that the starred data changed, then leaves selection mode.
		activity.sendBroadcast(new Intent("notify.starred.data.action"));
		exitSelectMode();
	}

	public void sort() {
		// Sorts the shared items in place by name, and both adapters then show the new order.
		FileUtils.sortFiles(items, FileComparator.SORT_NAME);
		refreshLists();
	}

	public void refreshLists() {
		// Every refresh also drops the list adapter's current selection.
		listAdapter.clearSelection();
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The position indexes items directly, so both adapters must present them in the same
		// order.
		FileEntry entry = (FileEntry) items.get(position);
		if (listAdapter.isSelectionMode()) {
			// In the list, the row checkbox is toggled and the entry copies its state; in the
			// grid, the entry flag flips and the cell background shows it.
			if (parent instanceof ListView) {
				CheckBox checkBox = (CheckBox) view
						.findViewById(IdRes.item_checkbox);
				checkBox.setChecked(!checkBox.isChecked());
				entry.setSelected(checkBox.isChecked());
			} else if (parent instanceof GridView) {
				entry.setSelected(!entry.isSelected());
				if (entry.isSelected()) {
					view.setBackgroundColor(activity.getResources().getColor(
							ColorIds.item_selected));
				} else {
					view.setBackgroundColor(activity.getResources().getColor(
							ColorIds.item_normal));
				}
			}
		} else {
			handleItemClick(entry);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		FileEntry entry = (FileEntry) items.get(position);
		activity.hideMenu();
		boolean handled = false;

		// Outside selection mode, a long press turns selection on and marks the pressed item,
		// painting its checkbox or background directly. Inside selection mode it returns false and
		// leaves the event unconsumed.
		if (!listAdapter.isSelectionMode()) {
			toggleSelectMode();
			entry.setSelected(true);

			if (parent instanceof ListView) {
				CheckBox checkBox = (CheckBox) view
						.findViewById(IdRes.item_checkbox);
				checkBox.setChecked(true);
			} else if (parent instanceof GridView) {
				view.setBackgroundColor(activity.getResources().getColor(
						ColorIds.item_selected));
			}
			handled = true;
		}
		return handled;
	}

	protected void toggleListGrid() {
		// Shows whichever view matches the current gridMode without changing it, then reports the
		// mode to the host.
		if (gridMode) {
			gridMode = true;
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			gridMode = false;
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		activity.setRefreshItemSelected(gridMode);
	}

	@Override
	public void toggleViewMode() {
		if (gridMode) { // display list
			gridMode = false;
			Log.e("jdoe", "class " + this.getClass().getName());
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listAdapter.notifyDataSetChanged();
			// Scrolls the list to the grid's first visible position so the same item stays near
			// the top; the grid branch does the reverse.
			listView.setSelection(gridView.getFirstVisiblePosition());
		} else { // display grid
			gridMode = true;
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			gridAdapter.notifyDataSetChanged();
			gridView.setSelection(listView.getFirstVisiblePosition());
		}
		activity.setRefreshItemSelected(gridMode);
	}

	public void onViewChanged() {

	}

	@Override
	public void onReloadRequested() {

	}

	public void onPasteRequested() {

	}

	@Override
	public void openFtpService() {
		// Starts FTPServiceActivity explicitly from the host.
		startActivity(new Intent(activity, FTPServiceActivity.class));
	}

	protected void closeHost() {
		activity.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the toolbar rule when the orientation changes without the fragment being
		// recreated.
		updateOrientationLayout(newConfig);
	}
}
