/*
 * Opens a fixture document through the app's file entry point, reads the view's private editorCore
 * by reflection, and checks the layout through the renderer's caret lookup. The open helpers copy
 * a /word-io/ resource into a temporary folder, hand the expected text to
 * DocumentEditorViewTest.settle, click view 3 and idle the app. type inserts text through the
 * view's input connection and settles again. lines probes every offset to collect the line boxes
 * in order. The tests check line widths against the view's width, where lines end, the scroll
 * height after a delete, and table layout by cell width and drawn pixels.
 */
package com.lanrobex.office.word.render;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.dydstud.docs.AppRunner;
import com.lanrobex.office.word.WordEditor;
import com.lanrobex.office.word.WordEditorView;
import com.lanrobex.office.word.changes.Cursor2;
import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.ooxml.DocxExportTest;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * How the layout engine breaks the paragraphs of the editor's document into lines at the view's
 * width, and breaks them again after an edit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineBreakingTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private static final String PLAIN = "Hello bold world\nSecond paragraph.\n";

	private WordEditor editor;
	private WordEditorView view;
	private DocumentEditorView core;

	private void open() throws Exception {
		open("plain.doc", PLAIN);
	}

	private void open(String name, String text) throws Exception {
		File file = new File(dir.getRoot(), name);
		// Files.copy throws when the target already exists, so a given name can be opened only
		// once per test; the fixture must sit on the test classpath under /word-io/.
		Files.copy(new File(getClass().getResource("/word-io/" + name).toURI()).toPath(), file.toPath());
		open(file, text);
	}

	private void open(File file, String text) throws Exception {
		Activity activity = AppRunner.openFile(file);
		editor = (WordEditor) activity;
		view = editor.getEditorView();
		// editorCore is private in WordEditorView, so renaming that field makes every test here
		// fail with NoSuchFieldException.
		Field field = WordEditorView.class.getDeclaredField("editorCore");
		field.setAccessible(true);
		core = (DocumentEditorView) field.get(view);
		DocumentEditorViewTest.settle(core, text);
		editor.findViewById(3).performClick();
		AppRunner.idle();
	}


	/** The line boxes in text order, as the caret finds them at each offset. */
	private List<Box2> lines() {
		List<Box2> lines = new ArrayList<Box2>();
		int length = core.getText().length();
		// Each offset yields the box holding it, so one line is reached by many offsets; contains
		// keeps only the first, and the list stays in the order offsets first reach each line.
		for (int i = 0; i < length; i++) {
			Cursor2 cursor = new Cursor2();
			core.renderer.locateCursor(i, 0, length, cursor);
			if (!lines.contains(cursor.getBox())) {
				lines.add(cursor.getBox());
			}
		}
		return lines;
	}

	/** table.doc: a 2x2 table wider than the view; the text after it is drawn below it, not clipped away by the off-screen cells. */
	@Test
	public void theTextAfterAWideTableIsDrawn() throws Exception {
		open("table.doc", "Italic title\na1\nb1\na2\nb2\nAfter table\n");
		Cursor2 cursor = new Cursor2();
		// In "Italic title\na1\nb1\na2\nb2\nAfter table\n" the first six characters of that text
		// run to offset 24 (13 + 4 × 3 = 25 characters), so offset 25 is the "A" of "After table".
		core.renderer.locateCursor(25, 0, core.getText().length(), cursor);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int dark = 0;
		// Only the rows of that line are scanned, across the full bitmap width; a pixel whose red
		// channel is below 128 counts as dark, and more than 20 of them means glyphs were drawn
		// there.
		for (int y = cursor.getY(); y < cursor.getY() + cursor.getBox().getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				dark += Color.red(bitmap.getPixel(x, y)) < 128 ? 1 : 0;
			}
		}
		assertTrue(dark > 20);
	}

	/** A .docx table whose cells have no w:tcW (widths only in w:tblGrid): its two cells share the view's width. */
	@Test
	public void cellsWithoutWidthsShareTheTableWidth() throws Exception {
		String cell = "<w:tc><w:p><w:r><w:t>cell</w:t></w:r></w:p></w:tc>";
		String rels = "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">";
		open(DocxExportTest.zip(dir.newFile("grid.docx"), "_rels/.rels", rels + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org"
				+ "/officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>",
				"word/_rels/document.xml.rels", rels + "</Relationships>",
				"word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body><w:tbl><w:tblPr/>"
						+ "<w:tblGrid><w:gridCol w:w=\"4320\"/><w:gridCol w:w=\"4320\"/></w:tblGrid><w:tr>" + cell + cell
						+ "</w:tr></w:tbl><w:p/></w:body></w:document>"), "\ncell\ncell\n\n");
		Cursor2 cursor = new Cursor2();
		// In "\ncell\ncell\n\n" offset 0 is the table's leading mark, 1 to 5 the first cell, so
		// offset 6 is the "c" of the second cell; with two equal 4320-twip grid columns each cell
		// should get about half the width, well above a third.
		core.renderer.locateCursor(6, 0, core.getText().length(), cursor);
		assertTrue(cursor.getCell().getWidth() > view.getWidth() / 3);
	}

	/** Types text at offset through the input connection and waits for the new lines. */
	private String type(int offset, String text) throws Exception {
		// An empty selection puts the caret at offset, so commitText inserts rather than replacing
		// text.
		core.select(offset, offset, false);
		InputConnection input = view.onCreateInputConnection(new EditorInfo());
		input.commitText(text, 1);
		String all = core.getText();
		DocumentEditorViewTest.settle(core, all);
		return all;
	}

	@Test
	public void wordsWrapAfterSpacesWithinTheViewWidth() throws Exception {
		open();
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			words.append("word").append(i).append(' ');
		}
		// "Hello " is 6 characters, so the 40 words go in before "bold" and make one long first
		// paragraph.
		String text = type(6, words.toString());
		List<Box2> lines = lines();
		assertTrue(lines.size() > 5);
		int start = 0;
		for (Box2 line : lines) {
			assertTrue(line.getWidth() <= view.getWidth());
			// Lines are taken back to back, each starting where the last ended, so start walks
			// through the text; the final assertEquals proves they cover it with no gap or
			// overlap.
			String shown = text.substring(start, start + line.getLength());
			start += line.getLength();
			// Every line ends at a space or at its paragraph's mark.
			char last = shown.charAt(shown.length() - 1);
			assertTrue(shown, last == ' ' || last == '\n');
		}
		assertEquals(text.length(), start);
	}

	@Test
	public void aWordWiderThanTheLineIsBrokenInside() throws Exception {
		open();
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < 80; i++) {
			word.append('x');
		}
		// "Hello bold world\n" is 17 characters, so the 80 x's go at the start of the second
		// paragraph; having no space, they can only fit the width by breaking inside the word.
		type(17, word.toString());
		List<Box2> lines = lines();
		assertTrue(lines.size() >= 4);
		for (Box2 line : lines) {
			assertTrue(line.getWidth() <= view.getWidth());
		}
	}

	@Test
	public void deletingTextBreaksTheLinesAgain() throws Exception {
		open();
		// Height of the unedited two-paragraph document, used as the baseline the delete must
		// restore.
		int height = core.getMaxScrollY();
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			words.append("more words ");
		}
		type(6, words.toString());
		assertTrue(core.getMaxScrollY() > 3 * height);
		// The settle against PLAIN below expects this call to remove exactly the 330 inserted
		// characters.
		core.deleteText(6, words.length());
		DocumentEditorViewTest.settle(core, PLAIN);
		assertEquals(height, core.getMaxScrollY());
		// PLAIN's two paragraphs are short enough that each fits on one line.
		assertEquals(2, lines().size());
	}
}
