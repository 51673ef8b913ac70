/*
 * Drives the recovery list dialog: its clear-all button, its item clicks and a per-item context
 * menu. Each action first claims the item's temp dir through TempDirStore and acts only when the
 * claim returns the launcher's own task id, so dirs held by another task are left alone. Opening
 * dismisses the list and hands the path to openTempDocument. Removing deletes the dir and drops it
 * from the adapter, and the launcher finishes once the list is empty.
 */
package com.lanrobex.office.launcher;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;

import com.dydstud.docs.R;
import com.lanrobex.office.errors.ErrorReporter;
import com.lanrobex.office.tempdir.TempDirInfo;
import com.lanrobex.office.tempdir.TempDirStore;

class RecoveryListListener
implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, MenuItem.OnMenuItemClickListener,
View.OnCreateContextMenuListener, AdapterView.OnItemClickListener {

final EditorLauncher launcher;

RecoveryListListener(EditorLauncher launcher) {
    this.launcher = launcher;
}

private void removeEntry(TempDirInfo entry) {
	String tempDirPath;

	tempDirPath = entry.tempPath;
	// The dir is deleted only when this task wins the claim; otherwise the entry stays on disk.
	if (launcher.getTaskId() == TempDirStore.claimTempDir(launcher, tempDirPath)) {
		launcher.deleteTempDir(tempDirPath);
	}
}

public void onCancel(DialogInterface dialog) {
    launcher.finish();
}

public void onClick(DialogInterface dialog, int which) {
	int i;
	int n;

    // Only the positive button clears; any other button is ignored here.
    if (which == DialogInterface.BUTTON_POSITIVE) {
        // Clear all

        n = launcher.recoveryList.size();
        // Iterates the launcher's list, which no longer holds entries already removed one by one
        // through the adapter.
        for (i = 0; i < n; i++) {
        	removeEntry((TempDirInfo) launcher.recoveryList.get(i));
        }
        launcher.finish();
    }
}

public boolean onMenuItemClick(MenuItem item) {
	AdapterView.AdapterContextMenuInfo contextMenuInfo;
	AdapterView source;
	int position;
	boolean result;

	contextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	// The row's parent is the list view, whose getItemAtPosition allows for the header row.
	source = (AdapterView) contextMenuInfo.targetView.getParent();
	position = contextMenuInfo.position;

	// Returning true tells the menu the item was handled; unknown items return false.
	result = true;
	if (item.getItemId() == R.id.recovery_list_open) {
		// Open the item at the current position.
		onItemClick(source, null, position, 0);
	} else if (item.getItemId() == R.id.recovery_list_remove) {
		TempDirInfo entry;
		Adapter adapter;
		ArrayAdapter wrapped;

		entry = (TempDirInfo) source.getItemAtPosition(position);
		removeEntry(entry);

		// The list has a header view, so the array adapter may be wrapped.
		adapter = source.getAdapter();
		if (!(adapter instanceof HeaderViewListAdapter)) {
			wrapped = (ArrayAdapter) adapter;
		} else {
			wrapped = (ArrayAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// The adapter holds launcher.recoveryList, so this also removes the entry from that list.
		wrapped.remove(entry);

		// Example: removing the only remaining entry leaves the adapter empty, so the dialog
		// closes and the launcher finishes.
		if (wrapped.isEmpty()) {
			// Recovery list dialog
			launcher.dismissDialog(3);
			launcher.finish();
		}
	} else {
		result = false;
	}
	return result;
}

public void onCreateContextMenu(ContextMenu contextMenu, View view,
	ContextMenu.ContextMenuInfo contextMenuInfo) {
	int i;
	int n;

	launcher.getMenuInflater().inflate(R.menu.recovery_list_context_menu,
			contextMenu);

	n = contextMenu.size();
	for (i = 0; i < n; i++) {
		// Each item gets this listener, so onMenuItemClick receives the open and remove choices.
		contextMenu.getItem(i).setOnMenuItemClickListener(this);
	}
}

public void onItemClick(AdapterView parent, View view, int position,
	long id) {
    String tempDirPath;
    TempDirInfo info;

    // Recovery list dialog
    launcher.dismissDialog(3);
    info = (TempDirInfo) parent.getItemAtPosition(position);
    tempDirPath = info.tempPath;

    try {
        // A different task id means the document was already recovered elsewhere, so an error
        // screen is shown instead.
        if (launcher.getTaskId() == TempDirStore.claimTempDir(launcher, tempDirPath)) {
            launcher.openTempDocument(tempDirPath);
        } else {
            ErrorReporter.openErrorScreen(launcher,
                    launcher.getString(R.string.error_document_already_recovered));
        }
    } catch (SQLiteException exception) {
        ErrorReporter.handleThrowable(launcher, exception);
    }
}
}
