/*
 * Shows the editor's bookmarks in a full-screen dialog as a list sorted by name. Tapping an entry,
 * or choosing open from its context menu, selects the bookmarked range in the editor and closes
 * the dialog. Delete from the context menu only drops the entry from the adapter and queues its
 * PropertyRun; onStop hands all queued runs to the editor core in one deleteBookmarks call.
 * onStart rebuilds the adapter from the editor core each time the dialog is shown, and onStop
 * detaches the listeners and the adapter, so adapter is only set between those two calls.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrobex.office.word.documentModel.implementation.PropertyRun;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class BookmarkListDialog extends Dialog implements AdapterView.OnItemClickListener {
	private final WordEditor editor;

	/**
	 * PropertyRuns removed from the list but still in the document; onStop deletes and clears
	 * them.
	 */
	private final ArrayList removedItems = new ArrayList();

	public BookmarkListDialog(WordEditor editor) {
		super(editor, android.R.style.Theme);
		this.editor = editor;
	}

	private void removeItem(int position) {
		DocumentEntry de = (DocumentEntry) adapter.getItem(position);
		adapter.remove(de);
		// Only queues the run; the document keeps the bookmark until onStop calls deleteBookmarks.
		removedItems.add(de.item);
	}

	private ListView getListView() {
		return (ListView) findViewById(WordIds.bookmarkList);
	}

	private void openItem(int position) {
		DocumentEntry de = (DocumentEntry) adapter.getItem(position);
		PropertyRun item = de.getItem();
		boolean focusSelection = true;
		// Selects from the run's start to its end with focus on the selection, then dismisses the
		// dialog.
		editor.getEditorView().editorCore.select(item.getStart(), item.getEnd(), focusSelection);
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.bookmarkDialog);
		setTitle(Ids.bookmarksTitle);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = editor.getMenuInflater();
		inflater.inflate(WordStyleIds.bookmarkMenu, menu);

		// The delete option is disabled for read only editors.
		if (!editor.getEditorView().onCheckIsTextEditor())
			menu.findItem(WordIds.deleteBookmark).setVisible(false);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		openItem(position);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = true;
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		// Only adapter-view context menus carry a position; any other menu info returns true
		// without acting.
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			if (item.getItemId() == WordIds.openBookmark) {
				openItem(position);
				result = true;
			} else if (item.getItemId() == WordIds.deleteBookmark) {
				removeItem(position);
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	private ArrayAdapter adapter;

	@Override
	protected void onStart() {
		super.onStart();

		Collection bookmarks = editor.getEditorView().editorCore.getBookmarks();
		ArrayList<DocumentEntry> items = new ArrayList<DocumentEntry>(bookmarks.size());
		for (Iterator it = bookmarks.iterator(); it.hasNext();) {
			items.add(new DocumentEntry((PropertyRun) it.next()));
		}

		adapter = new ArrayAdapter<DocumentEntry>(getContext(),
				android.R.layout.simple_list_item_1, items);
		// BY_NAME orders entries by bookmark text, so list positions follow name order, not
		// document order.
		adapter.sort(DocumentEntry.BY_NAME);
		getListView().setAdapter(adapter);
		getListView().setOnItemClickListener(this);
		getListView().setOnCreateContextMenuListener(this); // For delete etc.
	}

	@Override
	protected void onStop() {
		// Deletion waits until here so the editor core gets every removal from one showing of the
		// dialog in a single call.
		if (!removedItems.isEmpty()) {
			editor.getEditorView().editorCore.deleteBookmarks(removedItems);
			removedItems.clear();
		}

		getListView().setOnCreateContextMenuListener(null);
		getListView().setOnItemClickListener(null);
		getListView().setAdapter(null);
		adapter = null;
		super.onStop();
	}
}
