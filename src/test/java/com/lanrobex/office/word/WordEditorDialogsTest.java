/*
 * Exercises the Word editor's dialogs on a copy of plain.doc, opened through AppRunner the way the
 * explorer would open it. Each test waits for the load, then selects a range by character offset
 * in the main document. It opens a dialog through a toolbar view id or a menu item, and checks the
 * text or the properties read back at chosen offsets. Properties are looked up by numeric id
 * within a PropertyScope, and an unset value shows up as -1 from paragraphInt or as null. The
 * translation test also runs a local TranslateServer for the editor to query.
 */
package com.lanrobex.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dydstud.docs.AppRunner;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.translate.TranslateServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The editor's dialogs (font colours, bullets, bookmark, table, picture, translation), each through the activity the explorer's intent starts. */
@RunWith(RobolectricTestRunner.class)
public class WordEditorDialogsTest {
	/**
	 * Each test copies its files here, so the bundled resource itself is never edited.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** plain.doc ("Hello bold world\nSecond paragraph.\n"), opened as the explorer does and loaded. */
	private WordEditor open() throws Exception {
		File file = new File(folder.getRoot(), "plain.doc");
		try (InputStream in = getClass().getResourceAsStream("/word-io/plain.doc")) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		WordEditor editor = (WordEditor) AppRunner.openFile(file);
		// Loading is asynchronous. The loop waits up to 100 rounds of 100 ms until the text
		// matches and the document's worker is gone, which is taken as the end of loading.
		for (int i = 0; i < 100 && !(text(editor).equals(WordEditorTest.PLAIN) && editor.document.getWorker() == null); i++) {
			Thread.sleep(100);
			AppRunner.idle();
		}
		assertEquals(WordEditorTest.PLAIN, text(editor));
		// Toolbar item 3 is clicked after every load, before any test's own steps.
		click(editor, 3);
		return editor;
	}

	private static String text(WordEditor editor) {
		// The document may still be null while loading. An empty string then keeps the wait loop
		// polling instead of throwing.
		if (editor.document == null) {
			return "";
		}
		Document main = editor.document.getMainDocument();
		return main.getText(0, main.getLength()).toString();
	}

	private static Document main(WordEditor editor) {
		return editor.document.getMainDocument();
	}

	private static void click(WordEditor editor, int item) {
		editor.toolbarContainer.findViewById(item).performClick();
		AppRunner.idle();
	}

	private static int paragraphInt(WordEditor editor, int offset, int property) {
		// Returns -1 when the property is unset or is not an IntProperty, so a test can assert
		// absence by comparing with -1.
		Object value = main(editor).getPropertiesAt(offset, PropertyScope.paragraphProperties).getProperty(property);
		return value instanceof IntProperty ? ((IntProperty) value).getValue() : -1;
	}

	/** In the start's graphics mode, where the dialog's three-state check boxes load their nine-patch overlay. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void paragraphDialogCentresTheCaretsParagraph() throws Exception {
		WordEditor editor = open();
		// "Hello bold world\n" spans offsets 0 to 16, so offset 20 lies in the second paragraph.
		// Offset 2, in the first paragraph, must keep 0.
		editor.getEditorView().editorCore.select(20, 20, true);
		click(editor, 8);
		ParagraphSpacingDialog dialog = (ParagraphSpacingDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(WordIds.secondIcon).performClick();
		dialog.findViewById(WordIds.buttonBar).findViewById(WordIds.positiveButton).performClick();
		AppRunner.idle();
		assertEquals(1, paragraphInt(editor, 20, 208));
		assertEquals(0, paragraphInt(editor, 2, 208));
	}

	/** The font dialog shows one tab section at a time; a red swatch of its colour tab colours the selection's text, which keeps the bold the dialog read from its run. */
	@Test
	public void fontDialogColoursTheSelectionFromItsColourTab() throws Exception {
		WordEditor editor = open();
		// Offsets 6 to 10 select "bold". The dialog reads the bold from this run, and the bold
		// must survive the colour change.
		editor.getEditorView().editorCore.select(6, 10, true);
		click(editor, 7);
		FontFormatDialog font = (FontFormatDialog) ShadowDialog.getLatestDialog();
		// Tab one's section shows first. After tab three is clicked, the bold box is hidden and
		// the swatches are shown.
		assertTrue(font.findViewById(WordIds.bold).isShown());
		assertFalse(font.findViewById(WordIds.redHighlight).isShown());
		font.findViewById(WordIds.tabThreeText).performClick();
		assertFalse(font.findViewById(WordIds.bold).isShown());
		assertTrue(font.findViewById(WordIds.tabOneText).isShown());
		font.findViewById(WordIds.redHighlight).performClick();
		font.findViewById(WordIds.positiveButton).performClick();
		AppRunner.idle();
		// 0xFFFF4444 is the red swatch's ARGB value. Offset 8 is inside the selection; offset 2,
		// outside it, must stay uncoloured.
		assertEquals(0xFFFF4444, ((AutoIntValue) main(editor).getPropertiesAt(8, PropertyScope.spanProperties).getProperty(108)).getValue());
		assertTrue(main(editor).getPropertiesAt(8, PropertyScope.spanProperties).getBoolean(105, false));
		assertNull(main(editor).getPropertiesAt(2, PropertyScope.spanProperties).getProperty(108));
	}

	/** A touch on the colour wheel, right of the centre a quarter of the radius out, takes the red hue lightened by the white overlay there. */
	@Test
	public void fontDialogWheelTakesTheLightenedHue() throws Exception {
		WordEditor editor = open();
		editor.getEditorView().editorCore.select(6, 10, true);
		click(editor, 7);
		FontFormatDialog font = (FontFormatDialog) ShadowDialog.getLatestDialog();
		font.findViewById(WordIds.tabThreeText).performClick();
		AppRunner.idle();
		View wheel = font.findViewById(WordIds.colorPicker);
		// The radius is half the wheel's shorter side. For a 400 px square wheel, radius 200 puts
		// the touch at x = 250 on the centre line, so red stays 0xFF while green and blue rise
		// above 0x80.
		int radius = Math.min(wheel.getWidth(), wheel.getHeight()) / 2;
		// A zero radius would mean the dialog had not been laid out; the idle above lets layout
		// run.
		assertTrue(radius > 0);
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2 + radius / 4f, wheel.getHeight() / 2, 0));
		font.findViewById(WordIds.positiveButton).performClick();
		AppRunner.idle();
		int colour = ((AutoIntValue) main(editor).getPropertiesAt(8, PropertyScope.spanProperties).getProperty(108)).getValue();
		assertEquals(0xFF, Color.red(colour));
		assertTrue(Integer.toHexString(colour), Color.green(colour) > 0x80 && Color.blue(colour) > 0x80);
	}

	@Test
	public void bulletsButtonNumbersTheParagraph() throws Exception {
		WordEditor editor = open();
		// Offset 2 is in the first paragraph. Offset 20, in the second, must stay unset (-1).
		editor.getEditorView().editorCore.select(2, 2, true);
		click(editor, 19);
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(WordIds.firstChoiceButton).performClick();
		AppRunner.idle();
		assertTrue(paragraphInt(editor, 2, 209) >= 0);
		assertEquals(-1, paragraphInt(editor, 20, 209));
	}

	@Test
	public void insertsABookmarkAndFollowsIt() throws Exception {
		WordEditor editor = open();
		// Offsets 17 to 23 select "Second". Inserting the bookmark must leave the text unchanged.
		editor.getEditorView().editorCore.select(17, 23, true);
		click(editor, 16);
		BookmarkNameDialog name = (BookmarkNameDialog) ShadowDialog.getLatestDialog();
		name.findNameField().setText("Second");
		name.getPositiveButton().performClick();
		AppRunner.idle();
		assertEquals(WordEditorTest.PLAIN, text(editor));

		editor.getEditorView().editorCore.select(0, 0, true);
		// Menu item 2 opens the bookmark list. Clicking its entry must restore the bookmarked
		// range 17 to 23.
		shadowOf(editor).clickMenuItem(2);
		BookmarkListDialog list = (BookmarkListDialog) ShadowDialog.getLatestDialog();
		ListView items = (ListView) list.findViewById(WordIds.bookmarkList);
		assertEquals("Second", items.getItemAtPosition(0).toString());
		items.performItemClick(items.getChildAt(0), 0, 0);
		assertEquals(17, editor.getEditorView().editorCore.getSelectionStart());
		assertEquals(23, editor.getEditorView().editorCore.getSelectionEnd());

		editor.getEditorView().editorCore.select(0, 0, true);
		// A "#" address names a bookmark, which is followed inside the document.
		editor.openLinkOrBookmark("#Second");
		assertEquals(17, editor.getEditorView().editorCore.getSelectionStart());
		// A bookmark the document lacks is no address any app opens: the editor says so and stays.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		editor.openLinkOrBookmark("#Missing");
		assertEquals("Not found", ShadowToast.getTextOfLatestToast());
	}

	/** The negative button of the editor's message dialog runs the listener set for it. */
	@Test
	public void negativeButtonRunsItsListener() throws Exception {
		WordEditor editor = open();
		// A one-element array lets the lambda record the button code it receives.
		int[] clicked = {0};
		MessageDialog dialog = new MessageDialog(editor);
		dialog.setNegativeButton("No", (d, which) -> clicked[0] = which);
		dialog.show();
		dialog.getNegativeButton().performClick();
		assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[0]);
	}

	@Test
	public void insertsATable() throws Exception {
		WordEditor editor = open();
		// Offset 17 is where the second paragraph starts.
		editor.getEditorView().editorCore.select(17, 17, true);
		click(editor, 17);
		TableSizeDialog size = (TableSizeDialog) ShadowDialog.getLatestDialog();
		size.getPositiveButton().performClick();
		AppRunner.idle();
		// A paragraph mark, then the dialog's default 2 x 2: four cells of one paragraph mark each.
		assertEquals("Hello bold world\n\n\n\n\n\nSecond paragraph.\n", text(editor));
		// Offset 18 is the first cell. From there, the table span is 4 (four cell marks) and a row
		// span is 2, which matches two rows of two cells.
		assertEquals(1, main(editor).getTableDepth(18));
		assertEquals(4, main(editor).getSpanLength(18, 1, PropertyScope.tableProperties));
		assertEquals(2, main(editor).getSpanLength(18, 1, PropertyScope.tableRowProperties));
	}

	@Test
	public void insertsAPicture() throws Exception {
		WordEditor editor = open();
		// The picture goes in at offset 6. The pick request is answered with a copy of the app
		// icon given as a PNG.
		editor.getEditorView().editorCore.select(6, 6, true);
		click(editor, 18);
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = new File(folder.getRoot(), "dot.png");
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(com.dydstud.docs.R.drawable.icon)) {
			Files.copy(in, png.toPath());
		}
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(png), "image/png"));
		AppRunner.idle();
		// The picture becomes one character at offset 6 that carries an IntProperty under id 121.
		assertEquals('\uE005', text(editor).charAt(6));
		assertTrue(main(editor).getPropertiesAt(6, PropertyScope.spanProperties).getProperty(121) instanceof IntProperty);
	}

	/** Translates the selection from one language of the dialog's lists to another; gives the toast. */
	private static CharSequence translate(WordEditor editor, int from, int to) throws Exception {
		shadowOf(editor).clickMenuItem(3);
		TranslateDialog dialog = (TranslateDialog) ShadowDialog.getLatestDialog();
		dialog.fromSpinner.setSelection(from);
		dialog.toSpinner.setSelection(to);
		dialog.getPositiveButton().performClick();
		// While the latest toast is still the progress text, the loop waits up to 50 rounds of 100
		// ms. The toast that replaces it is either the translation or the error.
		for (int i = 0; i < 50 && "Translating…".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(100);
			AppRunner.idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void translatesTheSelection() throws Exception {
		// The server reads its dictionaries from a local directory and runs only for this test;
		// the finally block stops it even when an assertion fails.
		TranslateServer server = new TranslateServer(new File("/usr/share/dictd"));
		server.start();
		try {
			WordEditor editor = open();
			// Offsets 11 to 16 select "world". The list positions 1 and 4 are a pair the server
			// has a dictionary for.
			editor.getEditorView().editorCore.select(11, 16, true);
			assertEquals("monde", translate(editor, 1, 4));
			// A pair the service has no dictionary for (English to Japanese) fails with a message.
			assertEquals("Translation failed", translate(editor, 1, 2));
		} finally {
			server.stop();
		}
	}
}
