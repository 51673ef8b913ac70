/*
 * Editor mode in which touches and arrow keys browse the document rather than edit it. Turning the
 * mode on or off through setActive hides the keyboard, collapses the selection to 0 and redraws,
 * and shows a toast only when the mode becomes active. Every touch event redraws and commits the
 * selection before it is classified. A press that ends without moving past smallPadding counts as
 * a tap, and handleTap then opens a dialog or a link for the spot under the finger.
 */
package com.lanrobex.office.word;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Toast;

import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.office.word.render.DocumentEditorView;
import com.lanrobex.office.word.changes.Cursor2;

public class EditorTouchHandler extends EditorModeHandler {

	private boolean tapping;
	/**
	 * The number of pixels scrolled per arrow-key press, passed to scrollBy on one axis.
	 */
	private static final int SCROLL_STEP = 20;

	public EditorTouchHandler(WordEditor editor) {
		super(editor, false);
	}

	private void refreshEditor()
	{
		WordEditorView editorView = editor.getEditorView();
		editorView.redraw();
		editorView.editorCore.commitSelection();
		editorView.invalidate();
	}

	@Override
	protected void onCreateMenu(Menu menu) {

	}

	private void handleTap() {
		DocumentEditorView editorCore = editor.getEditorView().editorCore;
		// downX and downY are the press coordinates inherited from EditorModeHandler.
		Cursor2 caret = editorCore.getCaretRect(downX, downY);
		int propRun = editorCore.findPropertyRun(caret);
		// A non-zero property run sends the tap straight to the font dialog. Only run 0 checks for
		// a link and then makes three independent tests, so a single tap can open several dialogs.
		if (propRun == 0) {
			String link = editor.getSelectedLink();
			if (link == null) {
				if (editorCore.hasContentAt(caret))
					editor.showComments();

				if (editorCore.isAtRunStart(caret))
					editor.showSpanDialog(caret);

				if (editorCore.isAtParagraphStart(caret))
					editor.showParagraphDialog(caret);
			}
			else {
				editor.openLinkOrBookmark(link);
			}
		}
		else {
			editor.showFontDialog(caret);
		}
	}

	@Override
	public void setActive(boolean active) {

		WordEditorView editorView = editor.getEditorView();
		editorView.hideKeyboard();
		editorView.updateScrollBars();
		editorView.editorCore.setSelection(0, 0);
		refreshEditor();
		editorView.inputMethodManager.restartInput(editorView);

		if (active) {
			Toast.makeText(editor, StringIds.viewModeToast, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		refreshEditor();
		switch (event.getAction()) {
			case (MotionEvent.ACTION_DOWN):
				tapping = true;
				break;
			case (MotionEvent.ACTION_MOVE):
				// Movement is measured as a Manhattan distance from the press. Going from (100,
				// 200) to (103, 204) gives 3 + 4 = 7, which stays a tap unless smallPadding is
				// below 7.
				int dist = (int)(Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY));
				if (dist > smallPadding) {
					// moved
					tapping = false;
				}
				else {
					// A small move is consumed without ending the tap.
					result = true;
				}
				break;
			case (MotionEvent.ACTION_UP):
				if (tapping) {
					// up occurred while tapping
					handleTap();
					result = true;
				}
				break;
		}
		return result;
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		WordEditorView view = editor.getEditorView();
		DocumentContent document = editor.document;
		boolean result;
		// Scrolling happens only when a document exists and bit value 2 of its flags is clear. In
		// every other case, and for any other key, the event is left unhandled.
		if (document != null && ((document.getFlags() & 2) == 0)) {
			result = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				view.scrollBy(-SCROLL_STEP, 0);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				view.scrollBy(SCROLL_STEP, 0);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				view.scrollBy(0, -SCROLL_STEP);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				view.scrollBy(0, SCROLL_STEP);
				break;
			default:
				result = false;
				break;
			}
		} else {
			result = false;
		}

		return result;
	}

}
