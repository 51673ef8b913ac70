package com.lanrobex.office.word.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dydstud.docs.AppRunner;
import com.dydstud.docs.Start;
import com.lanrobex.edit.util.SaveFolderChooser;
import com.lanrobex.office.TextInputDialog;
import com.lanrobex.office.res.main.IdRes;
import com.lanrobex.office.word.CharsetDialog;
import com.lanrobex.office.word.FileSaveAs;
import com.lanrobex.office.word.MessageDialog;
import com.lanrobex.office.word.WordEditor;
import com.lanrobex.office.word.WordEditorTest;
import com.lanrobex.office.word.WordIds;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.SeekOrigin;
import com.lanrobex.office.word.binaryio.WordBinaryDocument;
import com.lanrobex.office.word.binaryio.WordBinaryReaderTest;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.sprm.FileInformationBlock;

/**
 * Word 97-2003 and plain text files opened the way the explorer opens them (AppRunner.openFile:
 * the launcher, then the editor's load thread), an encrypted .doc through the password the editor
 * asks for, and saved from the editor (Save, and Save As .txt in a chosen encoding).
 */
@RunWith(RobolectricTestRunner.class)
public class WordFileJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File copy(String name) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.copy(new File(getClass().getResource("/word-io/" + name).toURI()).toPath(), file.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	/** Lets the main looper and the loading threads run until the main story has text. */
	/** Waits for the end of the editor's load: the text may show before all of it is read. */
	public static Document loaded(WordEditor editor) throws Exception {
		for (int i = 0; i < 100 && (editor.document == null || !Start.loaded(editor)); i++) {
			AppRunner.idle();
			Thread.sleep(100);
		}
		AppRunner.idle();
		return editor.document.getMainDocument();
	}

	private static String text(Document story) {
		return story.getText(0, story.getLength()).toString();
	}

	/** Waits for the editor's password dialog and answers it with OK. */
	public static void answerPassword(String password) throws Exception {
		answerPassword(password, false);
	}

	/** Answers the password dialog with OK, or with the Enter key in its field. */
	static void answerPassword(String password, boolean enter) throws Exception {
		Dialog dialog = null;
		for (int i = 0; i < 100 && !((dialog = ShadowDialog.getLatestDialog()) instanceof TextInputDialog && dialog.isShowing()); i++) {
			AppRunner.idle();
			Thread.sleep(100);
		}
		EditText field = (EditText) dialog.findViewById(WordIds.INPUT_FIELD);
		field.setText(password);
		if (enter)
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		else
			dialog.findViewById(WordIds.OK_BUTTON).performClick();
	}

	private File saveAs(WordEditor editor, String name) throws Exception {
		return saveAs(editor, folder.getRoot(), name);
	}

	/** Save As from the editor's toolbar: the name screen (FileSaveAs) gives the new file's path. */
	public static File saveAs(WordEditor editor, File folder, String name) throws Exception {
		editor.findViewById(21).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
		FileSaveAs screen = Robolectric.buildActivity(FileSaveAs.class, intent).setup().get();
		((TextView) screen.findViewById(WordIds.pathText)).setText(folder.getPath() + "/");
		((EditText) screen.findViewById(WordIds.fileNameInput)).setText(name);
		screen.findViewById(WordIds.saveButton).performClick();
		shadowOf(editor).receiveResult(intent, 1, null);
		AppRunner.idle();
		return new File(folder, name);
	}

	/** Waits for the save thread to write the file. */
	private static void written(File file, int length) throws Exception {
		for (int i = 0; i < 100 && file.length() < length; i++) {
			AppRunner.idle();
			Thread.sleep(100);
		}
		AppRunner.idle();
	}

	/** Forgets the activities that the last file's screens started (an error screen, say). */
	private static void forgetStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	@Test
	public void opensDocWithTextAndFormattingAndSavesItAsDoc() throws Exception {
		WordEditor editor = (WordEditor) AppRunner.openFile(copy("format.doc"));
		WordBinaryReaderTest.assertFormatting(loaded(editor));

		File saved = saveAs(editor, "saved.doc");
		WordEditorTest.awaitSaved(editor);
		forgetStarted();
		WordBinaryReaderTest.assertFormatting(loaded((WordEditor) AppRunner.openFile(saved)));
	}

	/** A link and a bookmark made in the editor, saved as .doc: the link's field table holds the
	 * positions of its three field characters and one after them, then the three fields (begin,
	 * separator, end); the size given for the bookmark names is the size written. */
	@Test
	public void linkAndBookmarkSavedAsDocWriteWholeTables() throws Exception {
		WordEditor editor = (WordEditor) AppRunner.openFile(copy("plain.doc"));
		loaded(editor);
		editor.toolbarContainer.findViewById(3).performClick();
		editor.getEditorView().selection.select(11, 16, true);
		editor.toolbarContainer.findViewById(15).performClick();
		Dialog link = ShadowDialog.getLatestDialog();
		((EditText) link.findViewById(WordIds.hyperlink_text)).setText("http://example.com/");
		link.findViewById(WordIds.confirm_button).performClick();
		editor.getEditorView().selection.select(17, 23, true);
		editor.toolbarContainer.findViewById(16).performClick();
		MessageDialog name = (MessageDialog) ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(WordIds.bookmark_name)).setText("Second");
		name.getPositiveButton().performClick();
		File saved = saveAs(editor, "linked.doc");
		WordEditorTest.awaitSaved(editor);

		WordBinaryDocument doc = new WordBinaryDocument(saved);
		DocumentStreamReader words = doc.getWordDocumentStream();
		FileInformationBlock fib = new FileInformationBlock(words);
		fib.readFrom(words);
		assertEquals(3 * 4 + 4 + 3 * 2, fib.getSectionValueB16());
		DocumentStreamReader table = doc.getTableStream();
		table.seek(SeekOrigin.begin, fib.getSectionValue16() + 2 * 4);
		assertTrue(table.readInt() < table.readInt());
		for (int ch = 0x13; ch <= 0x15; ch++) {
			assertEquals(ch, table.readUnsignedByte() & 0x1f);
			table.readUnsignedByte();
		}
		assertEquals(fib.getSectionValue22() - fib.getSectionValue21(), fib.getSectionValueB21());
	}

	/** Save As shows the folder chosen in its picker, and keeps it when the picker is left with none. */
	@Test
	public void saveAsKeepsItsFolderWhenThePickerIsCancelled() throws Exception {
		WordEditor editor = (WordEditor) AppRunner.openFile(copy("plain.doc"));
		loaded(editor);
		editor.findViewById(21).performClick();
		FileSaveAs screen = Robolectric.buildActivity(FileSaveAs.class, shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
		TextView path = (TextView) screen.findViewById(WordIds.pathText);
		path.setText(folder.getRoot().getPath() + "/");
		File docs = folder.newFolder("docs");
		// the folder chosen in the picker (its entry 0 is the way up) is shown
		screen.findViewById(WordIds.folderButton).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		SaveFolderChooser chooser = Robolectric.buildActivity(SaveFolderChooser.class, pick).setup().get();
		((ListView) chooser.findViewById(IdRes.folderList)).performItemClick(null, 1, 0);
		chooser.findViewById(IdRes.confirmButton).performClick();
		shadowOf(screen).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals(docs.getPath() + "/", path.getText().toString());
		screen.findViewById(WordIds.folderButton).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(docs.getPath() + "/", path.getText().toString());
	}

	@Test
	public void encryptedDocOpensOnlyWithItsPassword() throws Exception {
		WordEditor editor = (WordEditor) AppRunner.openFile(copy("secret.doc"));
		answerPassword("wrong");
		for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
			AppRunner.idle();
			Thread.sleep(100);
		}
		assertTrue(editor.isFinishing());
		assertEquals(0, editor.document.getMainDocument().getLength());
		// the "please wait" spinner that OK showed is gone with it
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		forgetStarted();
		File again = new File(folder.getRoot(), "again.doc");
		Files.copy(copy("secret.doc").toPath(), again.toPath());
		editor = (WordEditor) AppRunner.openFile(again);
		// Enter shows no "please wait" spinner, which the end of the load then has none to close
		answerPassword("secret", true);
		assertEquals("Hello bold world\nSecond paragraph.\n", text(loaded(editor)));
	}

	@Test
	public void textOpensInTheChosenEncodingAndSavesAsTextInAnother() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(CharsetDialog.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString(CharsetDialog.PREF_KEY, "windows-1251").commit();
		File file = new File(folder.getRoot(), "cyrillic.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("Привет\r\nмир".getBytes("windows-1251"));
		out.close();
		WordEditor editor = (WordEditor) AppRunner.openFile(file);
		assertEquals("Привет\nмир\n", text(loaded(editor)));
		// Save keeps the encoding the file was read in.
		editor.findViewById(6).performClick();
		byte[] resaved = "Привет\nмир\n".getBytes("windows-1251");
		for (int i = 0; i < 100 && !Arrays.equals(resaved, Files.readAllBytes(file.toPath())); i++) {
			AppRunner.idle();
			Thread.sleep(100);
		}
		assertArrayEquals(resaved, Files.readAllBytes(file.toPath()));


		// Save As a .txt asks for the encoding.
		File saved = saveAs(editor, "saved.txt");
		AlertDialog encoding = (AlertDialog) ShadowDialog.getLatestDialog();
		Spinner encodings = (Spinner) encoding.findViewById(WordIds.encodingSpinner);
		// its own list, in the positions that EncodingConfirmListener maps
		assertEquals(4, encodings.getCount());
		assertEquals("Unicode (UTF-16 little endian)", encodings.getItemAtPosition(2));
		encodings.setSelection(2);
		encoding.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		written(saved, 18);
		assertEquals("Привет\nмир\n", new String(Files.readAllBytes(saved.toPath()), "UTF-16LE"));
	}
}
