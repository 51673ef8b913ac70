/*
 * Handles the recover and storage dialogs for the launcher's currentEntry. Cancelling releases the
 * entry and closes the launcher. Yes reopens the entry through openEntry. No clears its temp dir
 * and opens the original intent's document again.
 */
package com.lanrobex.office.launcher;

import android.content.DialogInterface;

import com.lanrobex.office.tempdir.TempDirStore;

class RecoverDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        
    final EditorLauncher launcher;

        RecoverDialogListener(EditorLauncher launcher) {
            this.launcher = launcher;
        }

        public void onCancel(DialogInterface dialog) {
            if (launcher.currentEntry != null) {
                TempDirStore.releaseTempDir(launcher, launcher.currentEntry.getTempPath());
                launcher.finish();
            }
        }

        public void onClick(DialogInterface dialog, int which) {
            String tempDirPath;

            if (launcher.currentEntry != null) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // For a loaded entry this starts the editor in recovery mode; from the storage
                    // dialog it repeats the storage check.
                    launcher.openEntry(launcher.currentEntry);
                } else {
                    tempDirPath = launcher.currentEntry.getTempPath();
                    // The dir is cleared before the relaunch, so the editor does not start from
                    // the earlier state.
                    launcher.lockTempDir(tempDirPath);
                    launcher.launchEditor(tempDirPath);
                }
            }
        }
    }
