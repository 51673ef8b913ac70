/*
 * Starts a document editor activity for a result and manages the temp dir behind each document.
 * onCreate picks a path from the intent action: open a document with openFromIntent, create one
 * with createNewDocument, or recover with recoverDocuments. Each path that launches an editor ends
 * in startEditorActivity, which records tempPath before the launch. When the editor returns,
 * onActivityResult deletes the temp dir, or releases it and offers recovery if the editor failed
 * after its record was marked loaded. Dialogs built in onCreateDialog read currentEntry,
 * otherTaskId and recoveryList, which the show methods set first and the listener classes read
 * back.
 */
package com.lanrobex.office.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dydstud.docs.R;
import com.lanrobex.common.FileUtils;
import com.lanrobex.office.errors.ErrorReporter;
import com.lanrobex.office.tempdir.DuplicateTempDirException;
import com.lanrobex.office.tempdir.TempDirInfo;
import com.lanrobex.office.tempdir.TempDirRecord;
import com.lanrobex.office.tempdir.TempDirStore;
import com.lanrobex.tempfiles.TempDirs;
import com.lanrobex.tempfiles.TempFilesManager;

import java.util.ArrayList;

/**
 * Activity that launches the editors for documents and handles document
 * recovery.
 * <p>
 * In addition, EditorLauncher implements useful building blocks for sub
 * classes.
 */
public class EditorLauncher extends Activity {

    private static final int DIALOG_RECOVER = 2;
	private static final int DIALOG_RECOVERY_LIST = 3;
    protected static final int DIALOG_STORAGE = 4;
    protected static final int DIALOG_SWITCH_TASK = 1;
    protected static final String KEY_LAUNCHED_TEMP_DIR_PATH = "launched_temp_dir_path";
    protected static final String KEY_OTHER_TASK_ID = "other_task_id";
    protected static final String KEY_OTHER_TEMP_DIR_PATH = "other_temp_dir_path";
    protected static final String KEY_RECOVERY_DIRS = "recovery_dirs";
    protected static final int REQUEST_EDIT = 0;

    /**
     * Record that the recover and storage dialogs act on; only its temp path survives recreation.
     */
    protected TempDirRecord currentEntry;
	/**
	 * Temp dir of the editor that was launched and has not yet returned a result; null when no
	 * result is awaited.
	 */
	protected String tempPath;
    /**
     * Id of the task that already holds the document, used by the switch-task dialog.
     */
    protected int otherTaskId;
    /**
     * TempDirInfo items shown in the recovery list dialog; the dialog's ArrayAdapter is built on
     * this list, so removals through the adapter also shrink it.
     */
    protected ArrayList recoveryList;
    /**
     * True when onResume should treat the launched editor as cancelled because no result arrived.
     */
    protected boolean resultPending;

    /**
     * Clears the dir's files, drops its store record, then destroys the manager; launchers that
     * never register dirs override this without the store step.
     */
    protected void deleteTempDir(String tempPath) {
        TempFilesManager temp;

        temp = TempDirs.createDirectory(tempPath);
        temp.clear();
        TempDirStore.removeTempDir(this, tempPath);
        temp.destroy();
    }

    /**
     * Hook to return the editor class this activity should launch.
     */
    protected Class getEditorClass() {
        // createNewDocument calls getSimpleName on this result, so the null default cannot be used
        // there.
        return null;
    }

    /**
     * Launch the editor with the action and data of the current intent.
     * 
     * @param tempPath The path of the temp dir
     */
    protected void launchEditor(String tempPath) {
        Intent intent = getIntent();
        startEditorActivity(intent.getAction(), intent.getData(),
                getEditorClass(), tempPath);
    }

    protected void startEditorActivity(String action, Uri data,
            Class editorClass, String tempPath) {
        Intent intent;

        // Every extra of the launching intent is copied first, then the temp path is added under
        // its own key.
        intent = new Intent(action, data, this, editorClass);
        intent.putExtras(getIntent());
        intent.putExtra("com.lanrobex.office.TEMP_PATH", tempPath);
		// Set before the launch so that onPause can flag the result as pending.
		this.tempPath = tempPath;
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TempDirRecord entry;

        switch (requestCode) {
        case REQUEST_EDIT:
            if (tempPath != null) {
                if (resultCode != RESULT_OK) {
                    // The editor did not return OK: offer recovery if the
                    // document had been loaded, otherwise drop the temp dir.
                    entry = TempDirStore.getRecord(this, tempPath);
                    // A record marked loaded is kept for recovery. Example: the editor returns
                    // RESULT_CANCELED for a loaded record, so the dir is released and
                    // recoverDocuments lists the dirs that can be recovered; an unloaded one is
                    // simply deleted.
                    if (entry != null && entry.isLoaded()) {
                        TempDirStore.releaseTempDir(this, tempPath);
                        recoverDocuments();
                    } else {
                        deleteTempDir(tempPath);
                        finish();
                    }
                } else {
                	deleteTempDir(tempPath);
                	finish();
                }
                // Clearing both fields stops onResume from running this cancel path a second time.
                tempPath = null;
                resultPending = false;
            }
            break;

        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String action;

        // Restores the state written by onSaveInstanceState; the current entry is looked up again
        // in the store by its saved path.
        if (savedInstanceState != null) {
            otherTaskId = savedInstanceState.getInt(KEY_OTHER_TASK_ID);
            String tempDirPath = savedInstanceState.getString(KEY_OTHER_TEMP_DIR_PATH);
            if (tempDirPath != null) {
                currentEntry = TempDirStore.getRecord(this, tempDirPath);
            }
            recoveryList = (ArrayList) savedInstanceState
                    .getSerializable(KEY_RECOVERY_DIRS);
            tempPath = savedInstanceState
                    .getString(KEY_LAUNCHED_TEMP_DIR_PATH);
            // A saved tempPath means an editor result was still awaited, so onResume runs the
            // cancel path unless onActivityResult, which Android delivers before onResume, clears
            // the flag first.
            if (tempPath != null) {
                resultPending = true;
            }
        }

        super.onCreate(savedInstanceState);

        // Actions are dispatched only on a fresh start, not on recreation. The three checks are
        // separate ifs, so an action that matches more than one runs each matching branch.
        if (savedInstanceState == null) {
            action = getIntent().getAction();
            try {
                if (action
                        .equals("com.lanrobex.office.Intent.RECOVER_DOCUMENT")) {
                    recoverDocuments();
                }
                if (action
                        .equals("com.lanrobex.office.Intent.NEW_DOCUMENT") || action.startsWith("com.lanrobex.new")) {
                    createNewDocument();
                }
                if (action
                        .equals("android.intent.action.VIEW") || action.startsWith("com.dydstud.docs")) {
                    openFromIntent();
                }
            } catch (SQLiteException exception) {
                ErrorReporter.handleThrowable(this, exception);
            } catch (DuplicateTempDirException exception) {
                ErrorReporter.handleThrowable(this, exception);
            }
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
    	View view;
        Dialog dialog;
        AlertDialog.Builder builder;
        RecoveryListListener listener;
        SwitchTaskListener listener2;
        RecoverDialogListener listener3;

        switch (id) {
        case DIALOG_SWITCH_TASK:
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dlg_switch_task_title);
            builder.setMessage(R.string.dlg_switch_task_message);
            listener2 = new SwitchTaskListener(this);
            builder.setPositiveButton(R.string.yes, listener2);
            builder.setNegativeButton(R.string.no, listener2);
            builder.setOnCancelListener(listener2);
            dialog = builder.create();
            break;

        case DIALOG_RECOVER:
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dlg_recover_title);
            builder.setMessage(R.string.dlg_recover_message);
            listener3 = new RecoverDialogListener(this);
            builder.setPositiveButton(R.string.yes, listener3);
            builder.setNegativeButton(R.string.no, listener3);
            builder.setOnCancelListener(listener3);
            dialog = builder.create();
            break;

        case DIALOG_RECOVERY_LIST:
            // The list dialog needs the recoveryList that showRecoveryDialog sets.
            if (recoveryList == null) {
                throw new AssertionError();
            }
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.document_recovery);

            listener = new RecoveryListListener(this);
            builder.setPositiveButton(R.string.document_recovery_clear,
                    listener);
            builder.setOnCancelListener(listener);

            view = LayoutInflater.from(this).inflate(R.layout.list, null);
            ListView list = (ListView) view.findViewById(R.id.list);

            // Inflated from the row layout and added as a non-selectable header, which shifts
            // every item position by one; ListView.getItemAtPosition allows for that shift.
            View recoveryDialogView = LayoutInflater.from(this).inflate(R.layout.document_recovery_dialog, null);
            ArrayAdapter<TempDirInfo> array = new ArrayAdapter<TempDirInfo>(this,
                    R.layout.document_recovery_dialog,
                    R.id.document_recovery_title, recoveryList);

            list.addHeaderView(recoveryDialogView,
                    null, false);
            list.setOnCreateContextMenuListener(listener);
            list.setAdapter(array);
            list.setOnItemClickListener(listener);

            builder.setView(view);
            dialog = builder.create();
            break;

        case DIALOG_STORAGE:
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dlg_recover_title);
            // Picks the message by whether external storage is currently shared; any other state
            // gets the second message.
            if (Environment.MEDIA_SHARED
                    .equals(Environment.getExternalStorageState())) {
            	builder.setMessage("shared*(&(external_storage((");
            } else {
            	builder.setMessage("unavailable*(&(external_storage((");
            }
            // There is only a positive button; RecoverDialogListener treats it as open, which
            // re-runs openEntry and its storage check.
            listener3 = new RecoverDialogListener(this);
            builder.setOnCancelListener(listener3);
            builder.setPositiveButton(R.string.yes, listener3);
            dialog = builder.create();
            break;

        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Dropping every managed dialog here keeps none of them tied to the destroyed activity.
        removeDialog(DIALOG_SWITCH_TASK);
        removeDialog(DIALOG_RECOVER);
        removeDialog(DIALOG_RECOVERY_LIST);
        removeDialog(DIALOG_STORAGE);
        super.onDestroy();
    }

    /*
     * Default implementation of createNewDocument: registers a new temp dir
     * and launches the editor on it.
     */
    protected void createNewDocument() {
        String newDocTempDir;
        // Example: with editor class WordEditor the requested dir is the storage root plus
        // "WordEditor_newDoc"; the path actually used is the one createTempDirectory returns.
        newDocTempDir = FileUtils.getStorageRootSlashed()
                + getEditorClass().getSimpleName() + "_newDoc";

        newDocTempDir = TempDirs.createTempDirectory(this, newDocTempDir).getDirectory().getPath();

        // Registered with a null URI, which openEntry later turns into the NEW_DOCUMENT action.
        TempDirStore.addTempDir(this, newDocTempDir, null, getEditorClass());
        launchEditor(newDocTempDir);
    }

    protected void onPause() {
        super.onPause();
        // The launcher pauses once the editor starts; a non-null tempPath marks the result as
        // pending until onActivityResult clears it.
        if (tempPath != null) {
            resultPending = true;
        }
    }

    protected void onResume() {
        super.onResume();
        // A pending flag at this point means no result came back, so the editor is handled as
        // cancelled.
        if (resultPending) {
            onActivityResult(REQUEST_EDIT, RESULT_CANCELED, null);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_OTHER_TASK_ID, otherTaskId);
        if (currentEntry != null) {
            outState.putString(KEY_OTHER_TEMP_DIR_PATH,
                    currentEntry.getTempPath());
        }
        // Only the path of currentEntry is stored; onCreate reloads the record from the store.
        outState.putSerializable(KEY_RECOVERY_DIRS, recoveryList);
        outState.putString(KEY_LAUNCHED_TEMP_DIR_PATH, tempPath);
    }

    protected void recoverDocuments() {
        ArrayList dirs;

        // A null list finishes the launcher, since there is nothing to recover.
        dirs = TempDirStore.getTempDirsOfOtherTasks(this);
        if (dirs != null) {
            showRecoveryDialog(dirs);
        } else {
            finish();
        }
    }

    /**
     * Opens the document given by the intent. If a temp dir already exists for
     * it, offers to switch task or to recover the document instead.
     */
    protected void openFromIntent() {
        Uri uri;
        String tempDirPath;
        int tempDirTaskId;
        TempDirRecord entry;

        uri = getIntent().getData();
        // The lookup, the claim and the insert all run in one store transaction, which is
        // committed at the end.
        TempDirStore.beginTransaction(this);

        tempDirPath = TempDirStore.findTempPath(this, uri);
        if (tempDirPath != null) {
            // The returned task id is compared with this activity's task; a different id means
            // another task has the document, so the user is offered a switch to it.
            tempDirTaskId = TempDirStore.claimTempDir(this, tempDirPath);
            if (tempDirTaskId != getTaskId()) {
                showSwitchTaskDialog(tempDirTaskId);
            } else {
                entry = TempDirStore.getRecord(this, tempDirPath);
                if (entry != null) {
                    // An entry that is already loaded in this task asks whether to recover it;
                    // otherwise the entry is opened directly.
                    if (entry.isLoaded()) {
                        showRecoverDialog(entry);
                    } else {
                        openEntry(entry);
                    }
                }
            }
        } else {
            // When no dir exists yet, one is created from the document path and registered with
            // its URI and editor class, and then the editor starts on it.
            tempDirPath = TempDirs.createTempDirectory(this, uri.getPath())
                    .getDirectory().getPath();
            TempDirStore.addTempDir(this, tempDirPath, uri, getEditorClass());

            launchEditor(tempDirPath);
        }
        TempDirStore.markTransactionSuccessful(this);
        TempDirStore.endTransaction(this);
    }

    protected void openEntry(TempDirRecord entry) {
        String tempDirPath;
        Uri uri;
        String externalRoot;

        if (entry != null) {
            tempDirPath = entry.getTempPath();
            uri = entry.getUri();
            externalRoot = FileUtils.getStorageRootSlashed();
            // Example: storage is unmounted and the temp dir lies under the storage root, so the
            // storage dialog is shown instead of a launch. The same happens when the document is a
            // file URI under that root.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && (tempDirPath.startsWith(externalRoot) || (uri != null
                            && FileUtils.isFileUri(uri) && uri.getPath().startsWith(externalRoot)))) {
                showStorageDialog(entry);
            } else {
                // An unloaded entry has its dir cleared and is opened again by its URI, or as a
                // new document when it has none. A loaded entry keeps its dir and starts the
                // editor in recovery mode.
                if (!entry.isLoaded()) {
                    lockTempDir(tempDirPath);
                    if (uri != null) {
                        startEditorActivity(Intent.ACTION_VIEW, uri,
                                entry.getActivityClass(), tempDirPath);
                    } else {
                        startEditorActivity(
                                "com.lanrobex.office.Intent.NEW_DOCUMENT",
                                null, entry.getActivityClass(), tempDirPath);
                    }
                } else {
                    startEditorActivity("com.lanrobex.office.Intent.RECOVER_DOCUMENT",
                            uri, entry.getActivityClass(), tempDirPath);
                }
            }
        }
    }

    /**
     * Opens the temp dir recorded for the given path, see {@link #openEntry}.
     * 
     * @param tempPath The path of the temp dir
     */
    protected void openTempDocument(String tempPath) {
        openEntry(TempDirStore.getRecord(this, tempPath));
    }

    /**
     * Only clears the dir; unlike deleteTempDir, it keeps the store record and does not destroy
     * the manager.
     */
    protected void lockTempDir(String tempPath) {
        TempFilesManager temp;

        temp = TempDirs.createDirectory(tempPath);
        temp.clear();
    }

    protected void showStorageDialog(TempDirRecord entry) {
        if (entry != null) {
            // Removing the dialog first makes onCreateDialog rebuild it, so its message reflects
            // the current storage state.
            removeDialog(DIALOG_STORAGE);
            currentEntry = entry;
            showDialog(DIALOG_STORAGE);
        }
    }

    protected void showRecoverDialog(TempDirRecord entry) {
        if (entry != null) {
            currentEntry = entry;
            // Not removed before showing, because this dialog's title and message never change;
            // RecoverDialogListener reads the entry.
            showDialog(DIALOG_RECOVER);
        }
    }

    protected void showRecoveryDialog(ArrayList entries) {
        if (entries != null) {
            // Removed so that the rebuilt dialog's adapter uses the new list.
            removeDialog(DIALOG_RECOVERY_LIST);
            recoveryList = entries;
            showDialog(DIALOG_RECOVERY_LIST);
        }
    }

    protected void showSwitchTaskDialog(int taskId) {
        // SwitchTaskListener reads this back when the user agrees to switch.
        otherTaskId = taskId;
        showDialog(DIALOG_SWITCH_TASK);
    }
}
