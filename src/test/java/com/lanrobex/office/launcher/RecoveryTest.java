package com.lanrobex.office.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.dydstud.docs.AppRunner;
import com.dydstud.docs.R;
import com.lanrobex.office.explorer.cloudsync.FileUtils;
import com.lanrobex.office.tempdir.TempDirInfo;
import com.lanrobex.office.tempdir.TempDirStore;
import com.lanrobex.office.word.WordEditor;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.task.FileDocumentWorker;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Document recovery and the task switch of the editor launcher, for a Word document. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File doc;

	@Before
	public void makeDocument() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		doc = new File(folder.getRoot(), "notes.doc");
		InputStream in = getClass().getResourceAsStream("/word-io/plain.doc");
		Files.copy(in, doc.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
	}

	/** Starts the launcher with the explorer's intent for the document. */
	private WordEditorLauncher launch() {
		Intent intent = new Intent("com.dydstud.docs");
		intent.setDataAndType(Uri.fromFile(doc), FileUtils.getMimeTypeForExtension(doc.getPath()));
		return Robolectric.buildActivity(WordEditorLauncher.class, intent).setup().get();
	}

	private static String tempPath(ShadowActivity.IntentForResult edit) {
		return edit.intent.getStringExtra("com.lanrobex.office.TEMP_PATH");
	}

	/** The editor loads the document and its task dies: the launcher lists it for recovery and reopens it. */
	@Test
	public void aDocumentLeftByADeadEditorIsRecovered() throws Exception {
		WordEditorLauncher launcher = launch();
		ShadowActivity.IntentForResult edit = shadowOf(launcher).getNextStartedActivityForResult();
		WordEditor dead = Robolectric.buildActivity(WordEditor.class, edit.intent).setup().get();
		for (int i = 0; i < 50 && !(TempDirStore.getRecord(launcher, tempPath(edit)).isLoaded()
				&& dead.getEditorView().selection.isLaidOut()); i++) {
			Thread.sleep(100);
			AppRunner.idle();
		}
		// A snapshot taken before the loader handed the document to its reader keeps the loader:
		// the recovered document is not read from the file again.
		dead.document.setWorker(new FileDocumentWorker(dead.document));
		dead.document.getFormatCache().finishEditing();
		// The edits the dead editor made come back with the recovered document, all but the last
		// (DocumentContent.loadState replays its log up to the start of the last action).
		dead.toolbarContainer.findViewById(3).performClick();
		dead.getEditorView().onCreateInputConnection(new EditorInfo()).commitText("Kept ", 1);
		AppRunner.idle();
		dead.getEditorView().onCreateInputConnection(new EditorInfo()).commitText("X", 1);
		AppRunner.idle();
		shadowOf(launcher).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);

		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		int position = -1;
		for (int i = 1; i < list.getCount(); i++) {
			if (tempPath(edit).equals(((TempDirInfo) list.getItemAtPosition(i)).tempPath)) {
				position = i;
			}
		}
		assertEquals(doc.getPath(), ((TempDirInfo) list.getItemAtPosition(position)).path);
		list.performItemClick(list.getChildAt(position), position, position);

		ShadowActivity.IntentForResult recover = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals("com.lanrobex.office.Intent.RECOVER_DOCUMENT", recover.intent.getAction());
		assertEquals(WordEditor.class.getName(), recover.intent.getComponent().getClassName());
		assertEquals(tempPath(edit), tempPath(recover));
		assertEquals(doc.getPath(), recover.intent.getData().getPath());
		WordEditor recovered = Robolectric.buildActivity(WordEditor.class, recover.intent).setup().get();
		String text = "";
		for (int i = 0; i < 50 && !(text.startsWith("Kept ") && recovered.getEditorView().selection.isLaidOut()); i++) {
			Thread.sleep(100);
			AppRunner.idle();
			Document main = recovered.document == null ? null : recovered.document.getMainDocument();
			text = main == null ? "" : main.getText(0, main.getLength()).toString();
		}
		assertEquals("Kept Hello bold world\nSecond paragraph.\n", text);
	}

	/**
	 * Opened again, a document left loaded asks to be recovered ("No" opens it afresh); one held by
	 * another running task offers to switch to that task instead; either way the store's transaction
	 * is closed.
	 */
	@Test
	public void reopeningAsksToRecoverOrToSwitch() throws Exception {
		WordEditorLauncher first = launch();
		String temp = tempPath(shadowOf(first).getNextStartedActivityForResult());
		TempDirStore.markLoaded(first, temp);
		TempDirStore.releaseTempDir(first, temp);

		WordEditorLauncher again = launch();
		Field store = TempDirStore.class.getDeclaredField("database");
		store.setAccessible(true);
		SQLiteDatabase db = (SQLiteDatabase) store.get(null);
		assertFalse(db.inTransaction());
		AlertDialog recover = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(again.getString(R.string.dlg_recover_message), shadowOf(recover).getMessage().toString());
		recover.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRunner.idle();
		ShadowActivity.IntentForResult fresh = shadowOf(again).getNextStartedActivityForResult();
		assertEquals("com.dydstud.docs", fresh.intent.getAction());
		assertEquals(temp, tempPath(fresh));

		// the document's temp dir now belongs to task 7, which is running
		db.execSQL("UPDATE temp_dirs SET task_id = 7 WHERE temp_path = ?", new Object[] { temp });
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.id = 7;
		shadowOf((ActivityManager) again.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		WordEditorLauncher third = launch();
		assertFalse(db.inTransaction());
		AlertDialog switchTask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(third.getString(R.string.dlg_switch_task_message), shadowOf(switchTask).getMessage().toString());
		switchTask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRunner.idle();
		assertTrue(third.isFinishing());
		assertNull(shadowOf(third).getNextStartedActivityForResult());
	}
}
