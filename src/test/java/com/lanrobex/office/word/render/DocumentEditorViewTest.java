package com.lanrobex.office.word.render;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.dydstud.docs.AppRunner;
import com.lanrobex.office.word.WordEditor;
import com.lanrobex.office.word.WordEditorView;
import com.lanrobex.office.word.changes.SpanInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Word editor's view, on the .doc the explorer opens (word-io/plain.doc: "Hello bold world",
 * "Second paragraph."): the document laid out and drawn, caret and typing through the input
 * connection, scrolling and zoom; then the line-breaking rules of the layout engine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentEditorViewTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private WordEditor editor;
	private WordEditorView view;
	private DocumentEditorView core;

	/** Opens plain.doc as the explorer does and waits for its lines. */
	private void open() throws Exception {
		File file = new File(dir.getRoot(), "plain.doc");
		Files.copy(new File(getClass().getResource("/word-io/plain.doc").toURI()).toPath(), file.toPath());
		Activity activity = AppRunner.openFile(file);
		assertTrue(activity instanceof WordEditor);
		editor = (WordEditor) activity;
		view = editor.getEditorView();
		Field field = WordEditorView.class.getDeclaredField("editorCore");
		field.setAccessible(true);
		core = (DocumentEditorView) field.get(view);
		settle(core, "Hello bold world\nSecond paragraph.\n");
	}

	/** Runs the main looper until the document reads text and the layout thread has laid out every line. */
	public static void settle(DocumentEditorView core, String text) throws Exception {
		boolean ready = false;
		for (int i = 0; i < 100; i++) {
			AppRunner.idle();
			// Twice in a row, so that the tasks the end of the load posts have run.
			if (core.hasLayout() && text.equals(core.getText()) && core.isLaidOut()) {
				if (ready) {
					return;
				}
				ready = true;
			} else {
				ready = false;
			}
			Thread.sleep(100);
		}
		fail("no layout");
	}

	private int lineTop(int offset) {
		SpanInfo info = new SpanInfo();
		core.select(offset, offset, false);
		core.setCaretInfo(info);
		return info.level;
	}

	private Bitmap draw() {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static int darkPixels(Bitmap bitmap, int top, int bottom) {
		int count = 0;
		for (int y = Math.max(0, top); y < Math.min(bottom, bitmap.getHeight()); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (Color.red(bitmap.getPixel(x, y)) < 128) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void documentIsLaidOutAndDrawn() throws Exception {
		open();
		int second = lineTop(18);
		assertTrue(second > lineTop(0));
		assertTrue(core.getMaxScrollY() > second);
		Bitmap bitmap = draw();
		assertTrue(darkPixels(bitmap, 0, second) > 100);
		assertTrue(darkPixels(bitmap, second, 2 * second) > 100);
		assertEquals(0, darkPixels(bitmap, 3 * second, bitmap.getHeight()));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		AppRunner.idle();
	}

	@Test
	public void tapPlacesTheCaretAndTheInputConnectionTypes() throws Exception {
		open();
		editor.findViewById(3).performClick();
		AppRunner.idle();
		assertTrue(view.onCheckIsTextEditor());
		SpanInfo caret = new SpanInfo();
		core.select(5, 5, false);
		core.fillCaretInfo(caret);
		core.select(0, 0, false);
		touch(MotionEvent.ACTION_DOWN, caret.mergeKind, caret.level - 5);
		touch(MotionEvent.ACTION_UP, caret.mergeKind, caret.level - 5);
		assertEquals(5, core.getCursorPosition());

		InputConnection input = view.onCreateInputConnection(new EditorInfo());
		input.commitText(" there", 1);
		settle(core, "Hello there bold world\nSecond paragraph.\n");
		assertEquals(11, core.getCursorPosition());
		input.deleteSurroundingText(6, 0);
		settle(core, "Hello bold world\nSecond paragraph.\n");
	}

	private static int selectionPixels(Bitmap bitmap, int top, int bottom) {
		int count = 0;
		for (int y = Math.max(0, top); y < Math.min(bottom, bitmap.getHeight()); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int pixel = bitmap.getPixel(x, y);
				if (Color.blue(pixel) > Color.red(pixel) + 40) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void shiftArrowsSelectAndTheSelectionIsPainted() throws Exception {
		open();
		editor.findViewById(3).performClick();
		AppRunner.idle();
		view.requestFocus();
		core.select(0, 0, false);
		int second = lineTop(18);
		core.select(0, 0, false);
		assertEquals(0, selectionPixels(draw(), 0, second));
		for (int i = 0; i < 5; i++) {
			view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DPAD_RIGHT, 0, KeyEvent.META_SHIFT_ON));
		}
		assertEquals(0, core.getSelectionStart());
		assertEquals(5, core.getSelectionEnd());
		assertTrue(core.getSelection().hasRange());
		AppRunner.idle();
		assertTrue(selectionPixels(draw(), 0, second) > 50);
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertFalse(core.hasSelection());
		assertEquals(6, core.getCursorPosition());
	}

	private MotionEvent pinch(int action, float spread) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 160 + (i == 0 ? -spread : spread) / 2;
			coords[i].y = 200;
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void scrollsWithinTheDocumentAndPinchZoomsOut() throws Exception {
		open();
		editor.findViewById(3).performClick();
		AppRunner.idle();
		StringBuilder text = new StringBuilder("Hello bold world\nSecond paragraph.\n");
		core.select(17, 17, false);
		InputConnection input = view.onCreateInputConnection(new EditorInfo());
		for (int i = 0; i < 30; i++) {
			input.commitText("Line", 1);
			view.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			text.insert(17 + 5 * i, "Line\n");
		}
		settle(core, text.toString());
		int line = lineTop(18) - lineTop(0);
		assertTrue(core.getMaxScrollY() > view.getHeight());
		view.scrollBy(0, 100000);
		assertEquals(core.getMaxScrollY() - view.getHeight(), core.getScrollY());
		view.scrollTo(0, -50);
		assertEquals(0, core.getScrollY());

		int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300));
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100));
		view.dispatchTouchEvent(pinch(pointerUp, 100));
		assertEquals(0.6f, core.getZoom(), 0.01f);
		settle(core, text.toString());
		int zoomed = lineTop(18) - lineTop(0);
		assertTrue(zoomed < line * 0.7);
		assertTrue(zoomed > line * 0.5);
	}

	/** An input method may ask to delete more than stands before the caret: what is there goes. */
	@Test
	public void deletingPastTheStartDeletesWhatIsThere() throws Exception {
		open();
		editor.findViewById(3).performClick();
		AppRunner.idle();
		core.select(2, 2, false);
		view.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(5, 0);
		settle(core, "llo bold world\nSecond paragraph.\n");
	}

	/** Two fingers that touch and lift without moving leave the zoom as it was. */
	@Test
	public void twoFingerTapKeepsTheZoom() throws Exception {
		open();
		float zoom = core.getZoom();
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300));
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300));
		assertEquals(zoom, core.getZoom(), 0.001f);
	}
}
