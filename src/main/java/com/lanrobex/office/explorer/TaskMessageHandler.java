/*
 * Applies, by msg.what, the messages posted to the handler the fragment gives its
 * CloudFileManager. Codes 0, 10, 20 and 30 open a loading dialog, and the matching result codes
 * close it and update the fragment: listings set gdocsEntries or dropboxEntries and rebuild the
 * list, removals drop entries from items, and downloads save the selected entry, report progress
 * or report failure. Progress and finishing cases choose the Google Docs or Dropbox dialog by the
 * fragment's service flags.
 */
package com.lanrobex.office.explorer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.a.a.FeedEntry;
import com.dydstud.docs.R;
import com.lanrobex.office.explorer.shared.CommonUtils;

import java.util.ArrayList;

class TaskMessageHandler extends Handler {
	
	final AccountListFragment owner;
	
	TaskMessageHandler(AccountListFragment communal) {
		this.owner = communal;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			owner.progressDialog = owner.activity.showLoadingDialog(
					owner.activity.getString(R.string.remote_list_loading));
			break;

		// A Google Docs listing; msg.obj is the entry list that refreshList reads back as
		// DocumentEntry.
		case 1:
			owner.progressDialog.cancel();

			owner.gdocsEntries = (ArrayList) msg.obj;

			owner.onSelectionCleared();
			owner.refreshList();

			break;
		case 2:
			owner.progressDialog.cancel();
			
			FeedEntry dbentry = (FeedEntry) msg.obj;
			// A null feed keeps the previous dropboxEntries.
			if( dbentry != null)
				owner.dropboxEntries = dbentry.children;
			
			owner.onSelectionCleared();
			owner.refreshList();
			
			break;
		// A failed listing undoes the depth added by enterFolder or a folder tap, keeping
		// closeHost in step.
		case -1:
			owner.folderDepth--;
			owner.progressDialog.cancel();
			Toast.makeText(owner.activity,
					owner.activity.getString(R.string.failed), Toast.LENGTH_LONG)
					.show();
			break;
		case 10:
			owner.progressDialog = owner.activity.showLoadingDialog(
					owner.activity.getString(R.string.remove_my_files));
			break;

		case 11:
			// msg.obj holds the removed entries.
			owner.getItems().removeAll((ArrayList) msg.obj);
			owner.refreshLists();
			owner.progressDialog.cancel();
			break;

		case 12:
			owner.progressDialog.cancel();
			Toast.makeText(owner.activity,
					owner.activity.getString(R.string.remove_files_failed),
					Toast.LENGTH_LONG).show();

			break;

		case 20:
			owner.progressDialog = owner.activity.showLoadingDialog(
					owner.activity.getString(R.string.downloading)
							+ owner.selectedEntry.getName());
			break;

		case 21:
			owner.progressDialog.cancel();
			// The finished transfer is saved through the helper as a local copy of selectedEntry.
			owner.serviceHelper.saveLocalCopy(owner.selectedEntry);
			break;

		case 22:
			owner.progressDialog.cancel();
			Toast.makeText(owner.activity,
					owner.activity.getString(R.string.transfer_data_failed),
					Toast.LENGTH_LONG).show();

			break;

		case 30:
			if (owner.isGDocs) {
				owner.progressDialog = owner.activity.showLoadingDialog(
						owner.activity.getString(R.string.progress_dialog_msg,
								owner.selectedEntry.getName()));
			} else if (owner.isDropbox) {
				owner.showProgressDialog();
				// Dropbox gets its own dialog, whose counter starts at zero of the formatted file
				// size.
				owner.progressCounter.setText("0/"
						+ CommonUtils.formatFileSize(owner.selectedEntry
								.getSize()));
				owner.progressText.setText(owner.activity.getString(
						R.string.progress_dialog_msg,
						owner.selectedEntry.getName()));
			}
			break;

		case 31:
			// Only Dropbox shows byte progress; Google Docs keeps its plain loading dialog.
			if (!owner.isGDocs && owner.isDropbox) {
				Integer loaded = (Integer) msg.obj;
				// Float division keeps the fraction: 512 of 2048 bytes gives 0.25, times 100 is 25
				// percent, where integer division would give 0.
				int percent = (int) (((float) loaded / (float) owner.selectedEntry
						.getSize()) * 100);
				// The counter shows the raw loaded count against the formatted size.
				owner.progressCounter.setText(loaded
						+ "/"
						+ CommonUtils.formatFileSize((double) owner.selectedEntry
								.getSize()));
				owner.progressBar.setProgress(percent);
				owner.progressPercent.setText(new StringBuilder()
						.append(percent).append("%").toString());

			}

			break;

		case 32:
			if (owner.isGDocs) {
				owner.progressDialog.dismiss();
				Toast.makeText(
						owner.activity,
						owner.activity.getString(R.string.download_finish)
								+ "/sdcard/My GDocs", Toast.LENGTH_LONG)
						.show();
			} else if (owner.isDropbox) {
				owner.dropboxDialog.dismiss();
				Toast.makeText(
						owner.activity,
						owner.activity.getString(R.string.download_finish)
								+ "/sdcard/My Dropbox", Toast.LENGTH_LONG)
						.show();
			}

			break;

		case 33:
			// A failed save closes the Google Docs dialog, or otherwise the Dropbox one.
			if (owner.isGDocs) {
				owner.progressDialog.dismiss();
			} else {
				owner.dropboxDialog.dismiss();
			}
			Toast.makeText(owner.activity,
					owner.activity.getString(R.string.save_file_failed),
					Toast.LENGTH_LONG).show();
			break;

		}
	}
}
