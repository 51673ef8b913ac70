/*
 * Bridges an input method to the editor core. Committed and composing text become insertText calls
 * at the cursor, deletions become deleteText calls, and key events go to the editor view's key
 * handlers. The only text state is composingText, the last composing string the IME sent:
 * setComposingText compares new text with it to insert only the added tail or to cancel and
 * reinsert. commitText and finishComposingText clear it. Batch edits, selection changes, extracted
 * text and most actions are acknowledged or refused without effect.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.DocumentWriter;

/**
 * An InputConnection implementation that maps between input method events and Editor calls.
 *
 */
class EditorInputConnection implements InputConnection {

	private static final String LOG_TAG = "bod";
	InputMethodManager inputMethodManager;
	WordEditorView editorView;
	/**
	 * Off by default; when true, each logged call is written to the error log under LOG_TAG.
	 */
	private boolean debugEnabled = false;

	EditorInputConnection(WordEditorView editorView) {
		inputMethodManager = (InputMethodManager) editorView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		this.editorView = editorView;
	}

	@Override
	public boolean beginBatchEdit() {
		if (debugEnabled)
			Log.e(LOG_TAG, "beginBatchEdit");
		return true;
	}

	@Override
	public boolean clearMetaKeyStates(int states) {
		if (debugEnabled)
			Log.e(LOG_TAG, "clearMetaKeyStates " + states);
		return true;
	}

	@Override
	public boolean commitCompletion(CompletionInfo text) {
		if (debugEnabled)
			Log.e(LOG_TAG, "commitCompletion " + text);
		return true;
	}

	@Override
	public boolean commitCorrection(CorrectionInfo correctionInfo) {
		return false;
	}

	/**
	 * Composition text as last inserted into the document, or null when no composition is open;
	 * deleteSurroundingText skips past it when deleting after the cursor.
	 */
	private String composingText;

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		if (debugEnabled)
			Log.e(LOG_TAG, "commitText " + text + ", " + newCursorPosition);

		// Committed text first takes the composing path, so it is inserted like a final composing
		// update, and then the composition is closed in the editor core.
		setComposingText(text, newCursorPosition);

		composingText = null;
		editorView.editorCore.endComposing();
		return true;
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {
		if (debugEnabled)
			Log.e(LOG_TAG, "deleteSurroundingText " + beforeLength + ", " + afterLength);

		int cursor = editorView.editorCore.getCursorPosition();

		// Clamp to the document start: with the cursor at 3 and beforeLength 5, only the 3
		// characters from 0 are deleted.
		if (beforeLength > cursor)
			beforeLength = cursor;
		if (beforeLength > 0) {
			// Deletes the characters just before the cursor, never past the document start.
			editorView.editorCore.deleteText(cursor - beforeLength, beforeLength);
		}

		if (afterLength > 0) {
			// Deletion after the cursor starts at the end of any open composition: cursor 10 with
			// composing text "ab" deletes from 12.
			int startFrom = (composingText != null) ? cursor + composingText.length() : cursor;
			editorView.editorCore.deleteText(startFrom, afterLength);
		}

		return false;
	}

	@Override
	public boolean endBatchEdit() {
		if (debugEnabled)
			Log.e(LOG_TAG, "endBatchEdit");
		return true;
	}

	@Override
	public boolean finishComposingText() {
		if (composingText != null) {
			composingText = null;
			// Ending an open composition flushes the document's log; with no composition open
			// nothing happens.
			editorView.editorCore.getWriter().getDocument().flushLog();
		}

		return true;
	}

	@Override
	public int getCursorCapsMode(int reqModes) {
		if (debugEnabled)
			Log.e(LOG_TAG, "getCursorCapsMode " + reqModes);
		// The only caps mode ever reported is sentence capitalisation, and only when the view says
		// the next character should be capitalised.
		return editorView.shouldCapitalize() ? TextUtils.CAP_MODE_SENTENCES : 0;
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
		if (debugEnabled)
			Log.e(LOG_TAG, "getExtractedText " + request + ", " + flags);
		return null;
	}

	@Override
	public CharSequence getSelectedText(int flags) {
		return null;
	}

	@Override
	public CharSequence getTextAfterCursor(int n, int flags) {
		if (debugEnabled)
			Log.e(LOG_TAG, "getTextAfterCursor " + n + ", " + flags);
		// Reads n characters starting at the selection start rather than at the cursor position.
		return editorView.editorCore.getWriter().getText(
				editorView.editorCore.getSelectionStart(), n);
	}

	@Override
	public CharSequence getTextBeforeCursor(int n, int flags) {
		if (debugEnabled)
			Log.e(LOG_TAG, "getTextBeforeCursor " + n + ", " + flags);
		DocumentWriter writer = editorView.editorCore.getWriter();
		int position = editorView.editorCore.getCursorPosition();
		int start;
		int length;
		// Example: cursor 2 and n 5 give start 0 and length 2; a cursor at 0 gives length 0 and so
		// null instead of an empty string.
		if (position >= n) {
			start = position - n;
			length = n;
		} else {
			start = 0;
			length = position;
		}

		return length <= 0 ? null : ((Document) writer).getText(start, length);
	}

	@Override
	public boolean performContextMenuAction(int id) {
		if (debugEnabled)
			Log.e(LOG_TAG, "performContextMenuAction " + id);
		return false;
	}

	@Override
	public boolean performEditorAction(int editorAction) {
		if (debugEnabled)
			Log.e(LOG_TAG, "performEditorAction " + editorAction);
		return false;
	}

	@Override
	public boolean performPrivateCommand(String action, Bundle data) {
		if (debugEnabled)
			Log.e(LOG_TAG, "performPrivateCommand " + action);
		return false;
	}

	@Override
	public boolean reportFullscreenMode(boolean enabled) {
		if (debugEnabled)
			Log.e(LOG_TAG, "reportFullscreenMode " + enabled);
		return true;
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		// The caret is shown before dispatch so that key input from the IME makes it visible.
		editorView.showCaret();
		if (debugEnabled)
			Log.e(LOG_TAG, "sendKeyEvent " + event);
		// Other actions are dropped but still reported as handled.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			editorView.onKeyDown(event.getKeyCode(), event);
			break;
		case KeyEvent.ACTION_UP:
			editorView.onKeyUp(event.getKeyCode(), event);
			break;
		case KeyEvent.ACTION_MULTIPLE:
			editorView.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
			break;
		}

		return true;
	}

	@Override
	public boolean setComposingRegion(int start, int end) {
		return false;
	}

	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition) {
		editorView.showCaret();
		if (debugEnabled)
			Log.e(LOG_TAG, "setComposingText " + text + ", " + newCursorPosition);

		// With a composition open, new text that extends the old one inserts only the extra tail
		// (old "ab", new "abc" inserts "c"); any other text cancels the old composition in the
		// core and inserts the whole new text.
		if (composingText != null) {
			// Did we just add to the composing text?
			if (text.length() >= composingText.length()
					&& composingText.contentEquals(text.subSequence(0, composingText.length()))) {
				// The IME just added characters to the composing text, replay the composing text.
				if (composingText.length() < text.length())
					editorView.editorCore.insertText(text.subSequence(composingText.length(), text
							.length()));
				editorView.setAutoCapitalize(true);
			}

			// In any other case, we redo the entire composing text...
			else {
				editorView.editorCore.cancelComposing();
				if (text.length() > 0)
					editorView.editorCore.insertText(text);
				// Auto-capitalisation is turned off after a rewrite but on after an append or a
				// fresh insert.
				editorView.setAutoCapitalize(false);
			}
		} else {
			// Just insert the new text, without handling composition
			editorView.editorCore.endComposing();
			if (text.length() > 0)
				editorView.editorCore.insertText(text);
			editorView.setAutoCapitalize(true);
		}
		// Stored even when empty, so an empty string still counts as an open composition on the
		// next call.
		this.composingText = text.toString();
		return true;
	}

	@Override
	public boolean setSelection(int start, int end) {
		if (debugEnabled)
			Log.e(LOG_TAG, "setSelection " + start + ", " + end);
		return true;
	}

	// Members that newer InputConnection versions declare abstract.
	@Override
	public boolean requestCursorUpdates(int cursorUpdateMode) {
		return false;
	}

	@Override
	public android.os.Handler getHandler() {
		return null;
	}

	@Override
	public void closeConnection() {
		// Closing the connection ends any open composition the same way finishComposingText does.
		finishComposingText();
	}

	@Override
	public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
		// Lengths are passed on unchanged, so they are treated as char counts rather than code
		// points.
		return deleteSurroundingText(beforeLength, afterLength);
	}

	@Override
	public boolean commitContent(android.view.inputmethod.InputContentInfo inputContentInfo, int flags, Bundle opts) {
		return false;
	}
}
