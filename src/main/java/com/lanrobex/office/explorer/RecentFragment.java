/*
 * Shows a home panel of four grids, each with its own adapter over a list field that a different
 * RecentFileManager loader fills. onRefreshRequested reloads the four lists, and refreshLists
 * repaints them, clears every selection and hides any of the last three sections left empty.
 * onResume, RecentReceiver and the delete and remove actions call both, in that order. Selection
 * mode is one flag kept on newDocAdapter and read for all four grids, and selected items are
 * gathered across them. File changes are broadcast so the starred and local panels reload.
 */
package com.lanrobex.office.explorer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrobex.office.explorer.adapter.GridFileAdapter;
import com.lanrobex.office.explorer.model.DatedFile;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.cloudsync.FileComparator;
import com.lanrobex.office.explorer.cloudsync.FileUtils;
import com.lanrobex.office.explorer.cloudsync.RecentFileManager;
import com.lanrobex.office.explorer.view.MGridView;

import java.util.ArrayList;

public class RecentFragment extends FileBrowserFragment implements
		OnItemClickListener, OnItemLongClickListener {
	private View rootView;
	private ScrollView scrollView;
	private MGridView newDocGrid;
	private MGridView localGrid;
	private MGridView starredGrid;
	private MGridView recentGrid;
	/**
	 * Backing list of newDocGrid. Position 0 of that grid is the create-new cell, so newDocItems
	 * item i sits at grid position i + 1.
	 */
	private ArrayList newDocItems;
	private ArrayList localItems;
	private ArrayList starredItems;
	private ArrayList recentItems;
	private GridFileAdapter newDocAdapter;
	private GridFileAdapter localAdapter;
	private GridFileAdapter starredAdapter;
	private GridFileAdapter recentAdapter;
	private View localHeader;
	private View localFooter;
	private View starredHeader;
	private View starredFooter;
	private View recentHeader;
	private View recentFooter;
	/**
	 * Grid position of the create-new cell, checked only when the event comes from newDocGrid.
	 */
	private static final int HEADER_POSITION = 0;

	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so each view creation pairs
	 * with one teardown.
	 */
	private BroadcastReceiver recentReceiver = new RecentReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		// bindViews runs before super.onCreateView, so the base fields toolbarContainer, emptyText
		// and emptyIcon are already set when super runs.
		rootView = inflator.inflate(LayoutIds2.fragment_recent, container, false);
		bindViews();

		super.onCreateView(inflator, container, savedInstanceState);

		scrollView = (ScrollView) rootView.findViewById(IdRes.recent_scroll);
		newDocGrid = (MGridView) scrollView.findViewById(IdRes.new_doc_grid);

		// Each adapter wraps its list object. onRefreshRequested later passes these same objects
		// to the loaders, so the list fields must not be reassigned or the adapters would keep
		// showing the old lists.
		newDocItems = new ArrayList();
		newDocAdapter = new GridFileAdapter(getActivity(), newDocItems, 0);
		newDocGrid.setAdapter(newDocAdapter);
		newDocGrid.setOnItemClickListener(this);
		newDocGrid.setOnItemLongClickListener(this);

		localGrid = (MGridView) scrollView.findViewById(IdRes.local_grid);
		localItems = new ArrayList();
		localAdapter = new GridFileAdapter(getActivity(), localItems, 1);
		localGrid.setAdapter(localAdapter);
		localHeader = scrollView.findViewById(IdRes.local_header);
		localFooter = scrollView.findViewById(IdRes.local_footer);

		localGrid.setOnItemClickListener(this);
		localGrid.setOnItemLongClickListener(this);

		starredGrid = (MGridView) scrollView.findViewById(IdRes.starred_grid);
		starredItems = new ArrayList();
		starredAdapter = new GridFileAdapter(getActivity(), starredItems, 2);
		starredGrid.setAdapter(starredAdapter);
		starredHeader = scrollView.findViewById(IdRes.starred_header);
		starredFooter = scrollView.findViewById(IdRes.starred_footer);

		starredGrid.setOnItemClickListener(this);
		starredGrid.setOnItemLongClickListener(this);

		recentGrid = (MGridView) scrollView.findViewById(IdRes.recent_grid);
		recentItems = new ArrayList();
		recentAdapter = new GridFileAdapter(getActivity(), recentItems, 3);
		recentGrid.setAdapter(recentAdapter);
		recentHeader = scrollView.findViewById(IdRes.recent_header);
		recentFooter = scrollView.findViewById(IdRes.recent_footer);

		recentGrid.setOnItemClickListener(this);
		recentGrid.setOnItemLongClickListener(this);
		// Paired with the unregister in onDestroyView.
		registerRecentReceiver();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reload before repainting: refreshLists only notifies adapters and recomputes visibility
		// from the lists as they stand.
		onRefreshRequested();
		refreshLists();
	}

	public void registerRecentReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("notify.recent.data.action");
		activity.registerReceiver(recentReceiver, filter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.unregisterReceiver(recentReceiver);

	}

	@Override
	protected String getDefaultTitle() {
		return activity.getString(StringIds.recent_title);
	}

	private void bindViews() {
		toolbarContainer = (RelativeLayout) rootView.findViewById(IdRes.toolbar_container);
		emptyText = (TextView) rootView.findViewById(IdRes.empty_text);
		emptyIcon = (ImageView) rootView.findViewById(IdRes.empty_icon);

		setEmptyIconVisibility(View.GONE);
		setEmptyTextVisibility(View.VISIBLE);
		setEmptyText(getString(StringIds.recent_title));
		setEmptyIconVisibility(View.VISIBLE);
		bindEmptyClick();
		
	}
	
	@Override
	public void notifyModeChanged() {
		super.notifyModeChanged();
		// The popup's Delete is this panel's remove dialog (the Delete of onReloadRequested): the
		// account list's remove item has nothing to remove here.
		activity.setDeleteItemVisibility(View.GONE);
		activity.setNewButtonVisibility(View.VISIBLE);
		activity.setSortButtonVisibility(View.VISIBLE);
		activity.setNewFolderButtonVisibility(View.GONE);
		activity.setSelectButtonVisibility(View.VISIBLE);
		activity.setClearButtonVisibility(View.GONE);
		activity.setSearchButtonVisibility(View.VISIBLE);

		// Home's sections are grids only: it has no list view to switch to.
		activity.setViewModeButtonVisibility(View.GONE);
		activity.setPasteButtonVisibility(View.GONE);
	}

	@Override
	public void onSelectionCleared() {
		activity.setCopyButtonVisibility(View.GONE);
		activity.setRemoveRecentButtonVisibility(View.VISIBLE);
		activity.setSelectionBarEnabled(true);
		activity.setMoveButtonVisibility(View.GONE);
		activity.setUnstarButtonVisibility(View.GONE);
	}

	/**
	 * newDocGrid is never hidden, as it always carries the create-new cell. Each other section
	 * shows its header, grid and footer together only when its list has at least one item.
	 */
	public void updateSectionVisibility() {
		if (localItems.size() > 0) {
			localHeader.setVisibility(View.VISIBLE);
			localFooter.setVisibility(View.VISIBLE);
			localGrid.setVisibility(View.VISIBLE);
		} else {			
			localHeader.setVisibility(View.GONE);
			localFooter.setVisibility(View.GONE);
			localGrid.setVisibility(View.GONE);
		}

		if (starredItems.size() > 0) {
			starredHeader.setVisibility(View.VISIBLE);
			starredFooter.setVisibility(View.VISIBLE);
			starredGrid.setVisibility(View.VISIBLE);
		} else {			
			starredHeader.setVisibility(View.GONE);
			starredFooter.setVisibility(View.GONE);
			starredGrid.setVisibility(View.GONE);
		}

		if (recentItems.size() > 0) {
			recentHeader.setVisibility(View.VISIBLE);
			recentFooter.setVisibility(View.VISIBLE);
			recentGrid.setVisibility(View.VISIBLE);
		} else {			
			recentHeader.setVisibility(View.GONE);
			recentFooter.setVisibility(View.GONE);
			recentGrid.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		GridFileAdapter adapter = (GridFileAdapter) parent.getAdapter();

		// newDocAdapter's flag is the selection mode for all four grids.
		if (newDocAdapter.isSelectionMode()) {
			// in selection mode
			if (parent == newDocGrid && position == HEADER_POSITION) {
				// header, ignoring
			} else {
				// Flips the item's selected flag and repaints the tapped view directly. No adapter
				// refresh is done here, since refreshLists would clear the selection.
				DatedFile item = (DatedFile) adapter.getItem(position);
				item.setSelected(!item.isSelected());
				if (item.isSelected()) {
					highlightItem(view);
				} else {
					unhighlightItem(view);
				}
			}
		} else { // not in selection mode
			if (parent == newDocGrid) {
				if (position == HEADER_POSITION) { // create new file
					Intent intent = new Intent(getActivity(),
							OfficeNewDocumentActivity.class);
					startActivity(intent);
				} else {
					// Offset by one for the create-new cell: tapping grid position 3 opens
					// newDocItems.get(2).
					handleItemClick((DatedFile) newDocItems.get(position - 1));
				}
			} else {
				DatedFile entry;
				if (parent == localGrid) {
					entry = (DatedFile) localItems.get(position);
				} else if (parent == starredGrid) {
					entry = (DatedFile) starredItems.get(position);
				} else {
					entry = (DatedFile) recentItems.get(position);
				}
				// A plain tap on a directory in the other three sections does nothing.
				if (!entry.isDirectory()) {
					handleItemClick(entry);
				}
			}
		}
	}

	@Override
	public void onRefreshRequested() {
		// loadRecentFiles feeds newDocItems, loadYesterdayFiles feeds localItems,
		// loadLastWeekFiles feeds starredItems and loadOlderFiles feeds recentItems. Nothing is
		// repainted here, so callers follow with refreshLists.
		new RecentFileManager().loadRecentFiles(getActivity(), newDocItems);
		new RecentFileManager().loadYesterdayFiles(getActivity(), localItems);
		new RecentFileManager().loadLastWeekFiles(getActivity(), starredItems);
		new RecentFileManager().loadOlderFiles(getActivity(), recentItems);
	}

	/**
	 * Sorts each section's files by name; the sections stay as they are.
	 */
	@Override
	public void sort() {
		FileUtils.sortFiles(newDocItems, FileComparator.SORT_NAME);
		FileUtils.sortFiles(localItems, FileComparator.SORT_NAME);
		FileUtils.sortFiles(starredItems, FileComparator.SORT_NAME);
		FileUtils.sortFiles(recentItems, FileComparator.SORT_NAME);
		// refreshLists also clears every selection, so sorting drops what was selected.
		refreshLists();
	}

	@Override
	public void onDetailsRequested() {
		// Passes each selected entry to FileUtils.deleteRecursively without checking its result.
		// All sections are then reloaded from RecentFileManager instead of removing entries one by
		// one.
		ArrayList<FileEntry> selectedItems = getSelectedItems();
		for (int i = 0; i < selectedItems.size(); ++i) {
			FileEntry entry = (FileEntry) selectedItems.get(i);
			FileUtils.deleteRecursively(activity, entry);
		}
		onRefreshRequested();
		refreshLists();
		// This panel has already refreshed itself. The broadcasts make the panels listening for
		// these actions reload, StarredReceiver among them.
		activity.sendBroadcast(new Intent("notify.starred.data.action"));
		activity.sendBroadcast(new Intent("notify.local.data.action"));
	}

	@Override
	public void renameItem(String newName) {
		// Base rename, then the starred and local listeners are told. This panel's own grids are
		// not reloaded here.
		super.renameItem(newName);
		activity.sendBroadcast(new Intent("notify.starred.data.action"));
		activity.sendBroadcast(new Intent("notify.local.data.action"));		
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		GridFileAdapter adapter = (GridFileAdapter) parent.getAdapter();
		// While already selecting, or on the create-new cell, the long press returns false and is
		// left unconsumed.
		if (newDocAdapter.isSelectionMode()) {
			return false;
		} else if (parent == newDocGrid && position == HEADER_POSITION) {
			return false;
		}

		// Enter selection mode first: toggleSelectMode calls refreshLists, which clears every
		// selection, so an item marked before it would be unmarked.
		toggleSelectMode();
		DatedFile item = (DatedFile) adapter.getItem(position);
		item.setSelected(true);
		highlightItem(view);		
		activity.showMenu();
		return true;
	}

	private void highlightItem(View view) {
		// Paints the selected look straight onto the tapped view: accent background, with
		// accent_text on its item_name and item_info views.
		view.setBackgroundColor(activity.getResources().getColor(
				ColorIds.accent));
		((TextView) view.findViewById(IdRes.item_name))
				.setTextColor(getResources().getColor(ColorIds.accent_text));
		((TextView) view.findViewById(IdRes.item_info))
				.setTextColor(getResources().getColor(ColorIds.accent_text));
	}

	private void unhighlightItem(View view) {
		// Restores item_background and sets both text views to accent.
		view.setBackgroundColor(activity.getResources().getColor(ColorIds.item_background));
		((TextView) view.findViewById(IdRes.item_name))
				.setTextColor(getResources().getColor(ColorIds.accent));
		((TextView) view.findViewById(IdRes.item_info))
				.setTextColor(getResources().getColor(ColorIds.accent));
	}

	@Override
	public void toggleSelectMode() {
		// Both calls read the flag before it changes, so the activity and the adapter move to the
		// same new value. refreshLists then drops the old mode's selections.
		activity.setSelectMode(!newDocAdapter.isSelectionMode());
		newDocAdapter.setSelectionMode(!newDocAdapter.isSelectionMode());
		refreshLists();
	}

	@Override
	public void refreshLists() {
		// Clearing here means every reload, sort or mode change drops the current selection.
		newDocAdapter.clearSelection();
		localAdapter.clearSelection();
		starredAdapter.clearSelection();
		recentAdapter.clearSelection();
		newDocAdapter.notifyDataSetChanged();
		localAdapter.notifyDataSetChanged();
		starredAdapter.notifyDataSetChanged();
		recentAdapter.notifyDataSetChanged();
		// Visibility runs last, so it sees the list sizes the adapters were just notified of.
		updateSectionVisibility();
	}

	@Override
	public ArrayList getSelectedItems() {
		// Starts from newDocAdapter's result and appends the other three in grid order: new,
		// local, starred, recent.
		ArrayList selectedItems = newDocAdapter.getSelectedItems();
		selectedItems.addAll(localAdapter.getSelectedItems());
		selectedItems.addAll(starredAdapter.getSelectedItems());
		selectedItems.addAll(recentAdapter.getSelectedItems());
		return selectedItems;
	}

	@Override
	public boolean isSelectMode() {
		return newDocAdapter.isSelectionMode();
	}

	@Override
	public void exitSelectMode() {
		// Outside selection mode this does nothing, so no refresh runs.
		if (isSelectMode()) {
			newDocAdapter.setSelectionMode(false);
			activity.setSelectMode(false);
			refreshLists();
		}
	}

	@Override
	public void onReloadRequested() {
		ArrayList selectedItems = getSelectedItems();
		// A null or non-empty selection opens dialog 2. With nothing selected, an active selection
		// mode shows a toast and an inactive one is entered, so the first press starts selecting.
		if (selectedItems == null
				|| selectedItems.size() != 0) {
			activity.showDialog(2);
		} else {
			if (isSelectMode()) {
				activity.showToast(getString(StringIds.nothing_selected));
			} else {
				toggleSelectMode();
			}
		}
	}

	@Override
	public void onPasteRequested() {
		// Hands each selected entry to RecentFileManager.removeRecent, then reloads and repaints
		// every section.
		ArrayList<FileEntry> selectedItems = getSelectedItems();
		for (FileEntry fileEntry : selectedItems) {
			new com.lanrobex.office.explorer.cloudsync.RecentFileManager()
					.removeRecent(fileEntry, getActivity());
		}
		onRefreshRequested();
		refreshLists();
	}
}
