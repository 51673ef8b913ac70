/*
 * Shows the starred files from StarredFileManager as either a list or a grid. listAdapter and
 * gridAdapter wrap the same items list, so one change appears in both views. updateContent picks
 * between the empty text, the grid and the list from the size of items and the base gridMode flag.
 * Delete and rename broadcast so the recent and local panels reload. StarredReceiver refreshes
 * this panel on notify.starred.data.action.
 */
package com.lanrobex.office.explorer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.office.explorer.adapter.SimpleFileAdapter;
import com.lanrobex.office.explorer.adapter.StarredListAdapter;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.cloudsync.FileUtils;
import com.lanrobex.office.explorer.cloudsync.StarredFileManager;

import java.util.ArrayList;
import java.util.Iterator;

public class StarredFragment extends FileBrowserFragment {
	private View rootView;
	private TextView emptyView;
	private BroadcastReceiver starredReceiver = new StarredReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds2.fragment_starred, container,
				false);
		// bindViews runs before super.onCreateView, so the base toolbar and empty-state fields are
		// set first.
		bindViews();

		super.onCreateView(inflater, container, savedInstanceState);

		listView = (ListView) rootView.findViewById(IdRes.starred_list_view);
		gridView = (GridView) rootView.findViewById(IdRes.starred_grid_view);
		// listAdapter and gridAdapter both wrap this one list, so a change to it shows in either
		// view after notifyDataSetChanged.
		items = (ArrayList)new StarredFileManager().getStarred(getActivity());
		listAdapter = new StarredListAdapter(getActivity(), items);
		gridAdapter = new SimpleFileAdapter(getActivity(), items);
		emptyView = (TextView) rootView.findViewById(IdRes.starred_empty);

		gridView.setOnItemLongClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		gridView.setOnItemClickListener(this);
		listView.setAdapter(listAdapter);
		gridView.setAdapter(gridAdapter);
		updateContent();
		// The pager makes the pages beside the current one too: only the current page sets the shared title and bar.
		if (activity.getCurrentFragment() == this) {
			activity.setTitleText(getActivity().getResources().getString(StringIds.starred_title));
			onSelectionCleared();
		}
		// Paired with the unregister in onDestroyView.
		registerStarredReceiver();

		return rootView;
	}

	public void registerStarredReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("notify.starred.data.action");
		activity.registerReceiver(starredReceiver, filter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.unregisterReceiver(starredReceiver);
	}

	@Override
	protected String getDefaultTitle() {
		return activity.getString(StringIds.starred_title);
	}

	private void bindViews() {
		toolbarContainer = (RelativeLayout) rootView.findViewById(IdRes.toolbar_container);
		emptyText = (TextView) rootView.findViewById(IdRes.empty_text);
		emptyIcon = (ImageView) rootView.findViewById(IdRes.empty_icon);
		setEmptyTextVisibility(View.VISIBLE);
		setEmptyText(getString(StringIds.starred_title));
		setEmptyIconVisibility(View.VISIBLE);
		bindEmptyClick();
	}

	protected void updateContent() {
		// An empty items list only shows emptyView. The adapters are notified only when there is
		// something to show.
		if (items.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			// gridMode comes from the base class and chooses which of the two views is visible.
			if (gridMode) {
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}
			listAdapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSelectionCleared() {
		activity.setCopyButtonVisibility(View.GONE);
		activity.setRemoveRecentButtonVisibility(View.GONE);
		activity.setSelectionBarEnabled(true);
		activity.setMoveButtonVisibility(View.GONE);
		activity.setUnstarButtonVisibility(View.VISIBLE);
		// Resets the shared title to the starred title.
		activity.setTitleText(getDefaultTitle());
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
		activity.setClearButtonVisibility(View.VISIBLE);
		activity.setSearchButtonVisibility(View.VISIBLE);
		activity.setViewModeButtonVisibility(View.VISIBLE);
		activity.setPasteButtonVisibility(View.GONE);
	}

	@Override
	public void onReloadRequested() {
		ArrayList selectedItems = getSelectedItems();
		// A null or non-empty selection opens dialog 3. Otherwise it shows a toast while
		// selecting, or enters selection mode.
		if (selectedItems == null || selectedItems.size() != 0) {
			activity.showDialog(3);
		} else {
			if (isSelectMode()) {
				activity.showToast(getString(StringIds.nothing_selected));
			} else {
				toggleSelectMode();
			}
		}
	}

	@Override
	public void onDetailsRequested() {
		ArrayList<FileEntry> selectedItems = getSelectedItems();
		for (int i = 0; i < selectedItems.size(); ++i) {
			FileEntry entry = (FileEntry) selectedItems.get(i);
			// An entry leaves items only when deleteRecursively returns true, so a file that
			// failed to delete stays listed.
			if(FileUtils.deleteRecursively(activity, entry)){
				items.remove(entry);
			}
		}
		refreshLists();
		updateContent();
		// Makes the recent and local panels reload after the deletes.
		activity.sendBroadcast(new Intent("notify.recent.data.action"));
		activity.sendBroadcast(new Intent("notify.local.data.action"));		
	}

	@Override
	public void renameItem(String newName) {
		super.renameItem(newName);
		activity.sendBroadcast(new Intent("notify.recent.data.action"));
		activity.sendBroadcast(new Intent("notify.local.data.action"));		
	}
	
	@Override
	public void onRefreshRequested() {
		// getStarred returns the manager's cached list, the object listAdapter and gridAdapter
		// were built on.
		items = (ArrayList)new StarredFileManager().getStarred(getActivity());
	}

	@Override
	public void onPasteRequested() {
		// Unstars each entry that listAdapter reports as selected. When that is null nothing is
		// unstarred, but the broadcast and repaint below still run.
		ArrayList selectedItems = listAdapter.getSelectedItems();
		if (selectedItems != null) {
			Iterator iterator = selectedItems.iterator();
			// The do/while with a break walks the iterator like a plain while loop.
			do {
				if (!iterator.hasNext())
					break;
				FileEntry starredFile = (FileEntry) iterator.next();
				new StarredFileManager().unstar(starredFile, getActivity());
			} while (true);
		}
		// StarredReceiver does not handle this action, so this panel repaints itself on the next
		// two lines.
		activity.sendBroadcast(new Intent("remove.starred.data.action"));
		refreshLists();
		updateContent();
	}	
}
