/*
 * Drives the Word editor end to end under Robolectric. Most tests copy a fixture (plain.doc, or a
 * .docx built by hand) into a temporary folder and open it through AppRunner.openFile. They poll
 * with sleeps and AppRunner.idle until the text, the layout and the temp folder's record are all
 * ready. They then act through toolbar views found by numeric id, options menus, dialogs and the
 * input connection, and check the main document's text or span properties. Saves go through a
 * FileSaveAs activity built from the intent the editor started; its result is handed back by hand
 * and the "Saved" toast is awaited.
 */
package com.lanrobex.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dydstud.docs.AppRunner;
import com.lanrobex.office.tempdir.TempDirStore;
import com.lanrobex.office.util.BooleanHolder;
import com.lanrobex.office.word.changes.SpanInfo;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.ooxml.DocxExportTest;
import com.lanrobex.office.word.render.DocumentEditorViewTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The editor's jobs, each through the activity that the explorer's intent starts. Native graphics:
 * the legacy Paint measures a character as 1 px, so taps would not land on the caret's text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordEditorTest {
	/**
	 * Offsets used throughout: "bold" spans 6 to 10, "world" 11 to 16 and "Second" 17 to 23, with
	 * 35 characters in all including both paragraph marks.
	 */
	static final String PLAIN = "Hello bold world\nSecond paragraph.\n";

	/**
	 * Gives every test a fresh folder, so fixtures, saved files and temp directories never leak
	 * between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Always copies plain.doc whatever the name; the name only sets the target file.
	 * REPLACE_EXISTING lets a repeated name overwrite the earlier copy.
	 */
	private File copy(String name) throws Exception {
		File file = new File(folder.getRoot(), name);
		InputStream in = getClass().getResourceAsStream("/word-io/plain.doc");
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		return file;
	}

	/** The same text as a .docx whose body has no sectPr of its own. */
	private File docx(String name) throws Exception {
		// Shared prefix of the namespace URIs. The package gets only a relationships part pointing
		// at word/document.xml and the two paragraphs of PLAIN.
		String w = "http://schemas.openxmlformats.org/";
		// Arguments after the file alternate between a part's path and its XML.
		return DocxExportTest.zip(folder.newFile(name), "_rels/.rels", "<Relationships xmlns=\"" + w + "package/2006/relationships\">"
				+ "<Relationship Id=\"rId1\" Type=\"" + w + "officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>",
				"word/document.xml", "<w:document xmlns:w=\"" + w + "wordprocessingml/2006/main\"><w:body><w:p><w:r><w:t>Hello bold world</w:t></w:r></w:p>"
						+ "<w:p><w:r><w:t>Second paragraph.</w:t></w:r></w:p></w:body></w:document>");
	}

	/** Opens the file as the explorer does and waits until it is loaded (its temp folder marked so) and laid out. */
	private WordEditor open(File file, String expected) throws Exception {
		// Activities an earlier screen started (the save-as screen, say) are not followed again.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		// The loop below is capped at 100 rounds of 100 ms, so about ten seconds. It stops only
		// when the text equals expected, the core is laid out and the temp record is loaded.
		// Otherwise the editor is returned as it is and the caller's assertions fail.
		WordEditor editor = (WordEditor) AppRunner.openFile(file);
		for (int i = 0; i < 100 && !(text(editor).equals(expected) && editor.getEditorView().editorCore.isLaidOut()
				&& TempDirStore.getRecord(editor, editor.tempStorage.getDirectory().getPath()).isLoaded()); i++) {
			Thread.sleep(100);
			AppRunner.idle();
		}
		return editor;
	}

	/**
	 * Returns "" while the document is still null, so the polling in open can call this before
	 * loading ends without a NullPointerException.
	 */
	private static String text(WordEditor editor) {
		if (editor.document == null) {
			return "";
		}
		Document main = editor.document.getMainDocument();
		return main.getText(0, main.getLength()).toString();
	}

	/**
	 * Idling after the click lets work the click posted to the main looper run before the test
	 * looks at the result.
	 */
	private static void click(WordEditor editor, int item) {
		editor.toolbarContainer.findViewById(item).performClick();
		AppRunner.idle();
	}

	@Test
	public void opensTheDocumentAndShowsItsText() throws Exception {
		WordEditor editor = open(copy("plain.doc"), PLAIN);
		assertEquals(PLAIN, text(editor));
		// Besides matching text, a layout must exist; open only waited for it.
		assertTrue(editor.getEditorView().editorCore.hasLayout());
	}

	/** While the image loader decodes a picture, the view drawing a page can still ask for (or cancel) one. */
	@Test
	public void picturesAreAskedForWhileOneDecodes() throws Exception {
		// opened fires once the first decode is inside openStream, release holds that decode
		// there, and done fires when a bitmap is delivered.
		CountDownLatch opened = new CountDownLatch(1), release = new CountDownLatch(1), done = new CountDownLatch(1);
		PictureData slow = new PictureData() {
			public InputStream openStream() {
				opened.countDown();
				try {
					// Bounded wait: if the test fails before releasing, the loader thread is freed
					// after ten seconds instead of hanging.
					release.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				// The app icon serves as the PNG the decode reads.
				return RuntimeEnvironment.getApplication().getResources().openRawResource(com.dydstud.docs.R.drawable.icon);
			}

			public String getMimeType() {
				return "image/png";
			}
		};
		ImageLoadListener listener = new ImageLoadListener() {
			public void onNoImage(PictureData element, int requestId) {
			}

			public void onBitmapLoaded(PictureData element, int requestId, Bitmap bitmap) {
				done.countDown();
			}

			public void onLoadError(PictureData element, int requestId, Throwable t) {
			}
		};
		ImageLoader loader = new ImageLoader(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// This request starts a decode that blocks in openStream until release.
		loader.requestBitmap(slow, 0, 0, 0, new BooleanHolder(), listener);
		// Makes sure the first decode is really in progress before the second request is made.
		assertTrue(opened.await(5, TimeUnit.SECONDS));
		// The second request runs on its own thread. If it is still alive after two seconds, it
		// was blocked behind the held decode.
		Thread draw = new Thread(() -> loader.requestBitmap(slow, 0, 0, 0, new BooleanHolder(), listener));
		draw.start();
		draw.join(2000);
		boolean waited = draw.isAlive();
		// Released before asserting, so a failing assertion does not leave the decode stuck.
		release.countDown();
		assertFalse(waited);
		// done has a count of one, so the first delivered bitmap is enough.
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void typesAndUndoes() throws Exception {
		WordEditor editor = open(copy("plain.doc"), PLAIN);
		// The editing tests press toolbar item 3 before any selection or input.
		click(editor, 3);
		editor.getEditorView().editorCore.select(0, 0, true);
		// newCursorPosition 1 puts the caret after "Hi ", which is inserted at offset 0.
		editor.getEditorView().onCreateInputConnection(new EditorInfo()).commitText("Hi ", 1);
		// Undo once the typed text is laid out, as it is on screen before a tap.
		DocumentEditorViewTest.settle(editor.getEditorView().editorCore, "Hi " + PLAIN);
		click(editor, 5);
		assertEquals(PLAIN, text(editor));
		// Item 22 brings back the text that item 5 removed.
		click(editor, 22);
		assertEquals("Hi " + PLAIN, text(editor));
	}

	/** Taps the editor view where the caret at offset would stand. */
	private static void tapAt(WordEditor editor, int offset) {
		SpanInfo caret = new SpanInfo();
		// The selection must move first so setCaretInfo fills caret for this offset.
		editor.getEditorView().editorCore.select(offset, offset, false);
		editor.getEditorView().editorCore.setCaretInfo(caret);
		// Down and up at once: a press held for a second (real time) would open the context menu.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			// x is read from mergeKind and y is 5 px above level.
			editor.getEditorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, caret.mergeKind, caret.level - 5, 0));
		}
		AppRunner.idle();
	}

	private static int boldIcon(WordEditor editor) {
		TextView bold = (TextView) editor.toolbarContainer.findViewById(10);
		// Index 1 is the top compound drawable. Comparing the resource it was created from shows
		// which bold icon is showing.
		return shadowOf(bold.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void toolbarFollowsTheCaretsFormatting() throws Exception {
		WordEditor editor = open(copy("plain.doc"), PLAIN);
		click(editor, 3);
		// Offset 8 lies inside "bold", which the fixture formats bold; offset 2 below lies in
		// plain "Hello".
		tapAt(editor, 8);
		assertTrue(editor.boldActive);
		assertEquals(DrawableIds.drawableBp, boldIcon(editor));
		tapAt(editor, 2);
		assertFalse(editor.boldActive);
		assertEquals(DrawableIds.drawableBQ, boldIcon(editor));
	}

	@Test
	public void copiesAndPastesTheSelection() throws Exception {
		// Runs once for the .doc and once for the .docx, each in its own editor.
		for (File file : new File[] { copy("plain.doc"), docx("plain.docx") }) {
			WordEditor editor = open(file, PLAIN);
			click(editor, 3);
			Menu menu = new RoboMenu(editor);
			// The menu has to be filled before items can be looked up. onPrepareOptionsMenu runs
			// after each selection change so items reflect it.
			editor.onCreateOptionsMenu(menu);
			// Selects "bold " (6 to 11) for copying.
			editor.getEditorView().editorCore.select(6, 11, true);
			editor.onPrepareOptionsMenu(menu);
			editor.onOptionsItemSelected(menu.findItem(WordIds.selectionMenuItem));
			// Caret at 17, the start of "Second", so the paste gives "bold Second".
			editor.getEditorView().editorCore.select(17, 17, true);
			// Paste is offered once the clipboard holds this editor's copy.
			editor.onPrepareOptionsMenu(menu);
			assertTrue(menu.findItem(WordIds.openItem).isEnabled());
			editor.onOptionsItemSelected(menu.findItem(WordIds.openItem));
			assertEquals("Hello bold world\nbold Second paragraph.\n", text(editor));
		}
	}

	@Test
	public void boldButtonMakesTheSelectionBold() throws Exception {
		WordEditor editor = open(copy("plain.doc"), PLAIN);
		click(editor, 3);
		// Selects "Hello" (0 to 5); offset 2 below lies inside it.
		editor.getEditorView().editorCore.select(0, 5, true);
		click(editor, 10);
		Document main = editor.document.getMainDocument();
		assertTrue(((BooleanValue) main.getPropertiesAt(2, PropertyScope.spanProperties).getProperty(105)).getValue());
	}

	@Test
	public void fontDialogMakesTheSelectionItalic() throws Exception {
		WordEditor editor = open(copy("plain.doc"), PLAIN);
		click(editor, 3);
		editor.getEditorView().editorCore.select(0, 5, true);
		click(editor, 7);
		Dialog font = ShadowDialog.getLatestDialog();
		assertTrue(font instanceof FontFormatDialog);
		font.findViewById(WordIds.italic).performClick();
		font.findViewById(WordIds.positiveButton).performClick();
		AppRunner.idle();
		Document main = editor.document.getMainDocument();
		// Property 104 at offset 2 was set by the dialog. Offset 7, outside the selection, must
		// still carry the file's own property 105.
		assertTrue(((BooleanValue) main.getPropertiesAt(2, PropertyScope.spanProperties).getProperty(104)).getValue());
		assertTrue(((BooleanValue) main.getPropertiesAt(7, PropertyScope.spanProperties).getProperty(105)).getValue());
	}

	@Test
	public void insertsAndFollowsAHyperlink() throws Exception {
		WordEditor editor = open(copy("plain.doc"), PLAIN);
		click(editor, 3);
		// Selects "world" (11 to 16).
		editor.getEditorView().editorCore.select(11, 16, true);
		click(editor, 15);
		Dialog link = ShadowDialog.getLatestDialog();
		((EditText) link.findViewById(WordIds.hyperlink_text)).setText("http://example.com/");
		link.findViewById(WordIds.confirm_button).performClick();
		AppRunner.idle();
		// The link is formatting only: the text is unchanged.
		assertEquals(PLAIN, text(editor));
		// A caret at 13, inside "world", is enough for getSelectedLink to find the link.
		editor.getEditorView().editorCore.select(13, 13, true);
		assertEquals("http://example.com/", editor.getSelectedLink());
		click(editor, 1);
		Intent view = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/", view.getDataString());
	}

	@Test
	public void findsAndReplaces() throws Exception {
		WordEditor editor = open(copy("plain.doc"), PLAIN);
		click(editor, 3);
		click(editor, 4);
		SearchDialog find = (SearchDialog) ShadowDialog.getLatestDialog();
		((EditText) find.findViewById(WordIds.firstEditText)).setText("second");
		find.findViewById(WordIds.okButton).performClick();
		AppRunner.idle();
		// 17 to 23 is "Second", so the lowercase query "second" is expected to match without
		// regard to case.
		assertEquals(17, editor.getEditorView().editorCore.getSelectionStart());
		assertEquals(23, editor.getEditorView().editorCore.getSelectionEnd());

		// The replace starts from the beginning of the document.
		editor.getEditorView().editorCore.select(0, 0, true);
		click(editor, 9);
		SearchDialog replace = (SearchDialog) ShadowDialog.getLatestDialog();
		((EditText) replace.findViewById(WordIds.firstEditText)).setText("o");
		((EditText) replace.findViewById(WordIds.secondEditText)).setText("0");
		replace.findViewById(WordIds.okButton).performClick();
		AppRunner.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idle();
		// Four "o"s become "0": in Hello, bold, world and Second.
		assertEquals("Hell0 b0ld w0rld\nSec0nd paragraph.\n", text(editor));
	}

	@Test
	public void countsWords() throws Exception {
		WordEditor editor = open(copy("plain.doc"), PLAIN);
		shadowOf(editor).clickMenuItem(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView words = (TextView) dialog.findViewById(WordIds.ideographCount);
		// The pass's end marks the counter finished when it tells the dialog.
		WordCounter counter = editor.getEditorView().editorCore.getLayoutTracker().getUpdater().getCounter();
		// Polls up to 50 times at 100 ms. The count alone is not enough; the counter must also
		// report itself stopped.
		for (int i = 0; i < 50 && !("5".equals(words.getText().toString()) && counter.isStopped()); i++) {
			Thread.sleep(100);
			AppRunner.idle();
		}
		// Five words: Hello, bold, world, Second, paragraph.
		assertEquals("5", words.getText().toString());
		assertTrue(counter.isStopped());
		// Thirty characters: the letters and the full stop (5+4+5+6+10), without the three spaces
		// and two paragraph marks.
		assertEquals("30", ((TextView) dialog.findViewById(WordIds.characterCount)).getText().toString());
		assertEquals("2", ((TextView) dialog.findViewById(WordIds.paragraphCount)).getText().toString());
	}

	/** Waits for the save's end (its toast): the file may be long enough before it is complete. */
	public static void awaitSaved(WordEditor editor) throws InterruptedException {
		// At most about five seconds. The assertion after the loop reports a save that never
		// ended.
		for (int i = 0; i < 50 && !"Saved".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(100);
			AppRunner.idle();
		}
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savesAsDocxThatOpensAgain() throws Exception {
		WordEditor editor = open(copy("plain.doc"), PLAIN);
		click(editor, 21);
		// The save-as screen is started for a result; its intent builds a FileSaveAs of its own.
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		FileSaveAs saveAs = Robolectric.buildActivity(FileSaveAs.class, request).setup().get();
		saveAs.pathView.setText(folder.getRoot().getPath() + "/");
		saveAs.fileNameInput.setText("plain.docx");
		saveAs.findViewById(WordIds.saveButton).performClick();
		// The two activities are not linked here, so the editor receives the result with code 1
		// directly.
		shadowOf(editor).receiveResult(request, 1, null);
		awaitSaved(editor);
		// Reopens the written .docx and expects the same text.
		assertEquals(PLAIN, text(open(new File(folder.getRoot(), "plain.docx"), PLAIN)));
	}

	@Test
	public void settingsChooseTheTextEncodingOfASave() throws Exception {
		WordEditor editor = open(copy("plain.doc"), PLAIN);
		shadowOf(editor).clickMenuItem(4);
		Intent request = shadowOf(editor).getNextStartedActivity();
		WordSettings settings = Robolectric.buildActivity(WordSettings.class, request).setup().get();
		ListView items = (ListView) settings.findViewById(WordIds.stringList);
		// The first settings entry opens the charset dialog.
		items.performItemClick(items.getChildAt(0), 0, 0);
		AppRunner.idle();
		CharsetDialog charsets = (CharsetDialog) ShadowDialog.getLatestDialog();
		Spinner spinner = charsets.getSpinner();
		// Selects the UTF-16LE entry; if none exists, the spinner keeps its default and the final
		// check fails.
		for (int i = 0; i < spinner.getCount(); i++) {
			if ("UTF-16LE".equals(((CharsetEntry) spinner.getItemAtPosition(i)).charsetName)) {
				spinner.setSelection(i);
			}
		}
		charsets.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idle();

		// Saved as text with the picker left at its default, the file takes the settings' encoding.
		click(editor, 21);
		Intent saveRequest = shadowOf(editor).getNextStartedActivityForResult().intent;
		FileSaveAs saveAs = Robolectric.buildActivity(FileSaveAs.class, saveRequest).setup().get();
		saveAs.pathView.setText(folder.getRoot().getPath() + "/");
		saveAs.fileNameInput.setText("utf16.txt");
		saveAs.findViewById(WordIds.saveButton).performClick();
		shadowOf(editor).receiveResult(saveRequest, 1, null);
		AppRunner.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitSaved(editor);
		byte[] saved = Files.readAllBytes(new File(folder.getRoot(), "utf16.txt").toPath());
		// A byte-order mark may be written, so U+FEFF is dropped before comparing.
		assertEquals(PLAIN, new String(saved, "UTF-16LE").replace("\uFEFF", ""));
	}

	@Test
	public void savedEditsOpenAgain() throws Exception {
		// a .docx is saved over the package that its export reads
		for (File file : new File[] { copy("saved.doc"), docx("saved.docx") }) {
			WordEditor editor = open(file, PLAIN);
			click(editor, 3);
			editor.getEditorView().editorCore.select(0, 0, true);
			// "Saved " goes in at offset 0, giving "Saved " + PLAIN.
			editor.getEditorView().onCreateInputConnection(new EditorInfo()).commitText("Saved ", 1);
			// Back with unsaved edits asks first; its first choice saves, then the editor closes.
			editor.onBackPressed();
			AppRunner.idle();
			ShadowDialog.getLatestDialog().findViewById(WordIds.firstOptionButton).performClick();
			awaitSaved(editor);
			// The editor closes only after the save ends.
			assertTrue(editor.isFinishing());
			// The saved file, under another name (this one is still open, with its recovery record).
			File reopened = new File(folder.getRoot(), "re" + file.getName());
			// Opening the same path again would meet the open editor's recovery record, so a copy
			// with a "re" prefix is opened instead.
			Files.copy(file.toPath(), reopened.toPath());
			WordEditor again = open(reopened, "Saved " + PLAIN);
			assertEquals("Saved " + PLAIN, text(again));
		}
	}
}
