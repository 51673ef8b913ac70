/*
 * Handles editing-mode input: taps place the caret, drags move the caret or a selection handle, a
 * finger near an edge auto-scrolls, and keys move the caret or type text. On ACTION_DOWN
 * onTouchEvent may start a handle drag, and on the first ACTION_MOVE it chooses caret move or
 * scroll. Later moves go through updateCaretPosition; entering an edge zone schedules a scroll
 * task that reschedules itself every 40 ms. ACTION_UP commits the selection and its formatting.
 * Alt and shift states live in the four low bits of the core's scroll offset, shared by onKey and
 * consumeMetaState.
 */
package com.lanrobex.office.word;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Toast;

import com.lanrobex.common.DebugHelper;
import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.TaskTimerTask;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeListIterator;
import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.office.word.documentModel.implementation.TextDocument;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.io.DocumentOpener;
import com.lanrobex.office.word.render.DocumentEditorView;
import com.lanrobex.office.word.changes.SpanInfo;

import java.io.IOException;

public class WordInputController extends EditorModeHandler {
	/**
	 * A dragging finger within 15 units of view y from the top or bottom edge triggers
	 * auto-scroll.
	 */
	private static final int TOP_EDGE_ZONE = 15;
	private static final int BOTTOM_EDGE_ZONE = 15;
	private static final int EDGE_SCROLL_STEP = 15;
	private static final int SCROLL_DELAY_MS = 40;

	/**
	 * Id lists passed to collectMergedRuns and collectMergedProperties after every touch ends; the
	 * results go to updateFormatState.
	 */
	public static final int[] SELECTION_START_IDS = { 105, 104, 106 };
	public static final int[] SELECTION_END_IDS = { 209 };
	/**
	 * Modes are held in the static dragMode, so all instances and other classes share one current
	 * mode.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_SCROLL_VERTICAL = 1;
	private static final int MODE_MOVE_CARET = 2;
	public static final int MODE_DRAG_START_HANDLE = 3;
	private static final int MODE_DRAG_END_HANDLE = 4;
	private static final int MODE_DRAG_SECOND_HANDLE = 5;

	/**
	 * Caret bounds after the previous tap; a tap landing on the same bounds selects that range.
	 */
	private int[] lastSelection = { -1, -1 };
	/**
	 * One-element code point buffer, reused to build one-character strings with String(int[], int,
	 * int).
	 */
	private int[] charBuffer = new int[1];
	/**
	 * Stays -1 until onSetup saves the cursor; in that case setActive scrolls the cursor into view
	 * instead of restoring a range.
	 */
	private int savedCursorPos = -1;
	private int savedCursorAnchor;
	private boolean busy;
	/**
	 * False after onSetup and true after setActive; a tap shows the keyboard and checks for a
	 * repeat tap only while it is true.
	 */
	private boolean restoreCaret;
	private ActivityTask scrollDownTask;
	private ActivityTask scrollUpTask;

	/**
	 * Scroll position and time captured when the finger enters an edge zone; each auto-scroll step
	 * scrolls to an absolute position measured from this origin.
	 */
	private int scrollOrigin;
	private long scrollStartTime;
	private int downX2;
	private int downY2;
	private int lastX2;
	private int lastY2;

	public static int dragMode;
	/**
	 * Offset from the grabbed handle's point to the finger, subtracted on every move so the handle
	 * does not jump under the finger.
	 */
	private int grabOffsetX;
	private int grabOffsetY;

	public WordInputController(WordEditor activity) {
		super(activity, true);
		// Both tasks are created once here and reused by every schedule call; reset drops them.
		scrollDownTask = new ScrollDownTask(this, activity);
		scrollUpTask = new ScrollUpTask(this, activity);
	}

	/**
	 * Called from the timer. It stops unless a drag is still active and the last finger point is
	 * in the bottom zone. Otherwise it scrolls to scrollOrigin plus the elapsed-time step and
	 * drags the caret to the last finger point. It then schedules itself again while getScrollY is
	 * below getMaxScrollX.
	 */
	final void autoScrollDown() {
		if (!isDragging() || !isInBottomZone(lastY2))
			return;
		WordEditorView view = editor.getEditorView();
		DocumentEditorView context = view.editorCore;
		view.scrollTo(context.getRenderOffsetX(),
				scrollOrigin + computeScrollStep());
		updateCaretPosition(lastX2, lastY2);
		if (context.getScrollY() < context.getMaxScrollX()) {
			context.getTimer().schedule(new TaskTimerTask(scrollDownTask),
					SCROLL_DELAY_MS);
		}
	}

	/**
	 * Mirrors autoScrollDown for the top zone and keeps rescheduling while getScrollY is above
	 * getTopScrollLimit.
	 */
	final void autoScrollUp() {
		if (!isDragging() || !isInTopZone(lastY2))
			return;
		WordEditorView view = editor.getEditorView();
		DocumentEditorView context = view.editorCore;
		view.scrollTo(context.getRenderOffsetX(),
				scrollOrigin - computeScrollStep());
		updateCaretPosition(lastX2, lastY2);
		if (context.getScrollY() > context.getTopScrollLimit()) {
			context.getTimer().schedule(new TaskTimerTask(scrollUpTask),
					SCROLL_DELAY_MS);
		}
	}

	/**
	 * Because >> binds looser than +, the step is dT * ((dT*15/1000 + 30) >> 1) / 1000: 22 after
	 * 1000 ms and 60 after 2000 ms, so scrolling speeds up the longer the finger stays at the
	 * edge.
	 */
	private int computeScrollStep() {
		long dT = editor.getEditorView().currentTime() - scrollStartTime;
		int dY = (int) (dT * (dT * EDGE_SCROLL_STEP / 1000L + EDGE_SCROLL_STEP
				+ EDGE_SCROLL_STEP >> 1) / 1000L);
		return dY;
	}

	/**
	 * The open item is enabled only when a document exists and DocumentOpener prepares and reports
	 * canOpen; an IOException leaves it disabled, and release runs in every case. Both selection
	 * items need a document and a non-empty selection.
	 */
	@Override
	public void onCreateMenu(Menu menu) {
		int documentPrep = 0;
		boolean rested = false;
		if (editor.document != null) {
			documentPrep = 1;
			DocumentOpener opener = new DocumentOpener(editor);
			try {
				opener.prepare();
				rested = opener.canOpen();
			} catch (IOException e) {
				if (DebugHelper.enabled)
					e.printStackTrace();
			} finally {
				opener.release();
			}
		}
		menu.findItem(WordIds.openItem).setEnabled(rested);
		DocumentEditorView context = editor.getEditorView().editorCore;
		if (documentPrep != 0
				&& !context.isCaretAtBoundary() && context.isInsideObject()) {
		}
		int selectionEnabled = 0;
		if (documentPrep != 0
				&& !context.getSelection().isEmpty()) {
			selectionEnabled = 1;
		}
		menu.findItem(WordIds.selectionMenuItem)
				.setEnabled(selectionEnabled != 0);
		menu.findItem(WordIds.secondSelectionMenuItem)
				.setEnabled(selectionEnabled != 0);
	}

	@Override
	public void reset() {
		super.reset();
		scrollDownTask = null;
		scrollUpTask = null;
	}

	@Override
	public void onSetup() {
		WordEditorView activity = editor.getEditorView();
		savedCursorPos = activity.editorCore.getCursorStart();
		savedCursorAnchor = activity.editorCore.getCursorEnd();
		restoreCaret = false;
	}

	/**
	 * With no selection and an unlocked core, this restores the saved range or scrolls the cursor
	 * into view; with a selection, it only repaints. Input is then restarted and later taps may
	 * show the keyboard. A true flag also shows the edit-mode toast.
	 */
	@Override
	public void setActive(boolean flag) {
		WordEditorView context = editor.getEditorView();
		if (!context.editorCore.hasSelection()) {
			if (!context.editorCore.isLocked()) {
				if (savedCursorPos == -1) {
					context.ensureCursorVisible();
				} else {
					context.editorCore.selectRange(savedCursorPos,
							savedCursorAnchor, false);
				}
			}
		} else {
			context.repaint();
		}
		context.inputMethodManager.restartInput(context);
		restoreCaret = true;
		if (flag) {
			Toast
					.makeText(editor, StringIds.editModeToast, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public boolean isBusy() {
		return busy;
	}

	@Override
	protected boolean onTouchEvent(MotionEvent motionEvent) {
		boolean flag = false;
		// Every touch event first clears busy; within this handler only a repeat tap sets it
		// again.
		onFocusChanged(false);
		WordEditorView activity = editor.getEditorView();
		DocumentEditorView context = activity.editorCore;
		int actionMasked = motionEvent.getAction();
		int downY = (int) motionEvent.getY();
		int downX = (int) motionEvent.getX();
		activity.setAutoCapitalize(true);
		switch (actionMasked) {
		case MotionEvent.ACTION_DOWN:
			deselectAll();
			context.pendingAttributes = null;
			int dragLimit = activity.getScrollMargin();
			int startX;
			int startY;
			int endX;
			int endY;
			downX2 = downX;
			downY2 = downY;
			dragMode = MODE_NONE;
			activity.stopAnimation();
			// 15 lies outside both edge zones for any view taller than 30, so the first move into
			// a zone counts as entering it.
			lastY2 = BOTTOM_EDGE_ZONE;
			// While selecting, a press on the start or end handle begins a handle drag; a press
			// anywhere else leaves dragMode at MODE_NONE.
			if (activity.selecting) {
				if (activity.isOverLeftHandle(activity.startPoint, downX,
						downY)) {
					startX = activity.getHandleX(activity.startPoint);
					startY = activity.toViewY(activity.startPoint.level);
					endX = activity.getHandleX(activity.rightPoint);
					endY = activity.toViewY(activity.rightPoint.level);
					dragMode = MODE_DRAG_START_HANDLE;
					grabOffsetX = downX - startX;
					grabOffsetY = downY - startY;
					// The anchor is pinned at the opposite handle and the cursor is placed at the
					// grabbed one, with the same offsets updateCaretPosition adds while dragging.
					context.setAnchor(endX + activity.getLeftHandleOffset(),
							activity.getInvalidOffset() + endY);
					context.setCursorAt(startX + activity.getHandleOffsetX(),
							activity.getCursorBottom() + startY);
					int handleHeight = activity.getHandleHeight();
					context.setDragBounds(dragLimit + handleHeight, handleHeight);
					flag = true;
					break;
				} else if (activity.isOverLeftHandle(activity.rightPoint,
						downX, downY)) {
					startX = activity.getHandleX(activity.startPoint);
					startY = activity.toViewY(activity.startPoint.level);
					endX = activity.getHandleX(activity.rightPoint);
					endY = activity.toViewY(activity.rightPoint.level);
					dragMode = MODE_DRAG_END_HANDLE;
					grabOffsetX = downX - endX;
					grabOffsetY = downY - endY;
					context.setAnchor(startX + activity.getHandleOffsetX(),
							activity.getCursorBottom() + startY);
					context.setCursorAt(
							endX + activity.getLeftHandleOffset(),
							activity.getInvalidOffset()
									+ endY);
					int handleHeight = activity.getHandleHeight();
					context.setDragBounds(dragLimit + handleHeight, handleHeight);
					flag = true;
					break;
				}
				break;
			}
			// Without a selection, a press on the cursor handle while draggingCursor is set starts
			// a cursor-handle drag.
			if (activity.draggingCursor
					&& activity.isOverRightHandle(activity.cursorPoint, downX,
							downY)) {
				startX = activity.getHandleX(activity.cursorPoint);
				startY = activity.toViewY(activity.cursorPoint.level);
				dragMode = MODE_DRAG_SECOND_HANDLE;
				grabOffsetX = downX - startX;
				grabOffsetY = downY - startY;
				context.setDragAnchor(startX, startY
						+ activity.getNoValue());
				flag = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The first large enough move fixes the mode. Horizontal motion of at least
			// largePadding/2 that exceeds vertical motion moves the caret from the down point;
			// otherwise vertical motion over largePadding scrolls. With largePadding 20, dx 12 and
			// dy 3 moves the caret, while dx 5 and dy 25 scrolls.
			if (dragMode == MODE_NONE) {
				int dx = Math.abs(downX2 - downX);
				int dy = Math.abs(downY2 - downY);
				if (!activity.selecting && dx >= largePadding / 2
						&& dx > dy) {
					dragMode = MODE_MOVE_CARET;
					context.setAnchor(downX2, downY2);
				} else if (dy > largePadding) {
					dragMode = MODE_SCROLL_VERTICAL;
				} else {
					flag = true;
				}
			}
			// Cursor-handle drags follow the finger through updateDragPosition and are outside
			// isDragging, so they never auto-scroll.
			if (dragMode == MODE_DRAG_SECOND_HANDLE) {
				updateDragPosition(downX, downY);
				flag = true;
			}
			if (!isDragging()) {
				break;
			}
			flag = true;
			// Zone membership comes from the previous point before it is overwritten, so a task is
			// scheduled only on entering a zone; later steps come from the tasks rescheduling
			// themselves.
			boolean wasInBottomZone = isInBottomZone(lastY2);
			boolean wasInTopZone = isInTopZone(lastY2);
			lastX2 = downX;
			lastY2 = downY;
			updateCaretPosition(downX, downY);
			if (isInBottomZone(downY)) {
				if (!wasInBottomZone) {
					scrollStartTime = activity.currentTime();
					scrollOrigin = context.getScrollY();
					context.getTimer().schedule(
							new TaskTimerTask(scrollDownTask), SCROLL_DELAY_MS);
				}
				break;
			}
			if (!(isInTopZone(downY) && !wasInTopZone)) {
				break;
			}
			scrollStartTime = activity.currentTime();
			scrollOrigin = context.getScrollY();
			context.getTimer().schedule(new TaskTimerTask(scrollUpTask),
					SCROLL_DELAY_MS);
			break;
		case MotionEvent.ACTION_UP:
			// A plain tap without shift or an active selection places the caret, unless a zoom
			// just ended, in which case it only clears the zoom state. Otherwise the tap extends
			// the selection to the down point.
			if (dragMode == MODE_NONE) {
				if (!consumeMetaState(motionEvent
						.getMetaState())
						&& !context.isSelectionActive()) {
					if (!zooming) {
						activity.selectAt(downX2, downY2);
						if (restoreCaret) {
							activity.showKeyboard();
							context.updateScrollPosition();
							int[] caretBounds = context
									.getCaretBounds();
							// A second tap with unchanged caret bounds selects that range, marks
							// the controller busy and shows the caret; any other tap hides the
							// caret.
							if (lastSelection[0] == caretBounds[0]
									&& lastSelection[1] == caretBounds[1]) {
								selectRange(caretBounds);
								onFocusChanged(true);
								activity.showCaret();
							} else {
								onFocusChanged(false);
								activity.hideCaret();
							}
							lastSelection[0] = caretBounds[0];
							lastSelection[1] = caretBounds[1];
						}
					} else {
						zooming = false;
						pinchStartDistance = -1;
					}
					editor.setPanelsVisible(true);
				} else {
					if (context.hasSelection() == false)
						context.clearLayoutCache();
					context.extendSelectionTo(downX2, downY2);
				}
				flag = true;
			} else if (dragMode != MODE_MOVE_CARET) {
				if (dragMode == MODE_DRAG_START_HANDLE) {
					context
							.extendSelectionTo(downX - grabOffsetX
									+ activity.getHandleOffsetX(), downY
									- grabOffsetY
									+ activity.getCursorBottom());
					flag = true;
				} else if (dragMode == MODE_DRAG_END_HANDLE) {
					context
							.extendSelectionTo(downX - grabOffsetX
									+ activity.getLeftHandleOffset(), downY
									- grabOffsetY
									+ activity.getInvalidOffset());
					flag = true;
				} else if (dragMode == MODE_DRAG_SECOND_HANDLE) {
					context.finishDragAt(downX - grabOffsetX,
							activity.getNoValue() + downY - grabOffsetY);
					flag = true;
				}
			} else {
				context.extendSelectionTo(downX, downY);
				flag = true;
			}
			// Every lift ends the drag, pushes the page ranges or the whole selection, and
			// refreshes the editor's formatting state.
			dragMode = MODE_NONE;
			if (context.hasPageSelection()) {
				selectRange(context.getPageMetrics().ranges);
			} else {
				selectAll();
			}
			StyleBase outParaProps = context
					.collectMergedRuns(SELECTION_START_IDS);
			StyleBase outSpanProps = context
					.collectMergedProperties(SELECTION_END_IDS);
			editor.updateFormatState(outParaProps, outSpanProps);
			break;
		}
		return flag;
	}

	/**
	 * For a view 800 high, y from 785 up is in the bottom zone.
	 */
	private boolean isInBottomZone(int y) {
		WordEditorView activity = editor.getEditorView();
		return y >= activity.getHeight() - BOTTOM_EDGE_ZONE;
	}

	private boolean isInTopZone(int y) {
		return y < TOP_EDGE_ZONE;
	}

	private boolean isDragging() {
		return dragMode == MODE_MOVE_CARET || dragMode == MODE_DRAG_START_HANDLE
				|| dragMode == MODE_DRAG_END_HANDLE;
	}

	/**
	 * Only the vertical target is clamped to 0..height-1; the handle is drawn at the unclamped
	 * finger position minus the grab offset.
	 */
	private void updateDragPosition(int x, int y) {
		WordEditorView activity = editor.getEditorView();
		DocumentEditorView context = activity.editorCore;
		int maxY = activity.getHeight() - 1;
		SpanInfo handlePoint = null;
		int targetX;
		int targetY;
		if (dragMode == MODE_DRAG_SECOND_HANDLE) {
			targetX = x - grabOffsetX;
			targetY = y - grabOffsetY + activity.getNoValue();
			handlePoint = activity.cursorPoint;
		} else {
			targetX = x;
			targetY = y;
		}
		if (targetY > maxY)
			targetY = maxY;
		else if (targetY < 0)
			targetY = 0;
		context.moveDragTo(targetX, targetY);
		if (handlePoint != null) {
			activity.setHandlePosition(handlePoint, x - grabOffsetX, y
					- grabOffsetY);
		}
		activity.resetCaretBlink();
	}

	/**
	 * Returns at once for modes without a caret target. After moving the cursor, it hides the
	 * panels when the selection spans more than one run or when the tableTree element found from
	 * cursorStart begins no later than cursorEnd.
	 */
	private void updateCaretPosition(int x, int y) {
		WordEditorView activity = editor.getEditorView();
		DocumentEditorView context = activity.editorCore;
		int targetX;
		int targetY;
		SpanInfo handlePoint;
		if (dragMode == MODE_DRAG_START_HANDLE) {
			targetX = x - grabOffsetX + activity.getHandleOffsetX();
			targetY = y - grabOffsetY + activity.getCursorBottom();
			handlePoint = activity.startPoint;
		} else if (dragMode == MODE_DRAG_END_HANDLE) {
			targetX = x - grabOffsetX + activity.getLeftHandleOffset();
			targetY = y - grabOffsetY + activity.getInvalidOffset();
			handlePoint = activity.rightPoint;
		} else if (dragMode == MODE_MOVE_CARET) {
			targetX = x;
			targetY = y;
			handlePoint = null;
		} else {
			return;
		}
		int maxY = activity.getHeight() - 1;
		if (targetY > maxY)
			targetY = maxY;
		else if (targetY < 0)
			targetY = 0;
		context.setCursorAt(targetX, targetY);
		int cursorStart = context.getCursorStart();
		int cursorEnd = context.getCursorEnd();
		boolean objectSelected = false;
		ElementTreeListIterator iterator = ((TextDocument) context
				.getDocument()).tableTree.iteratorAt(cursorStart);
		if (iterator.hasNext())
			objectSelected = iterator.position() < cursorEnd + 1;
		if (context.getSelection().getRunCount() > 1 || objectSelected) {
			editor.setPanelsVisible(false);
		} else {
			editor.setPanelsVisible(true);
		}
		if (handlePoint != null) {
			activity.setHandlePosition(handlePoint, x - grabOffsetX, y
					- grabOffsetY);
		}
	}

	@Override
	public void onDetach() {
		WordEditorView activity = editor.getEditorView();
		if (!activity.editorCore.hasSelection()) {
			activity.ensureCursorVisible();
		} else {
			activity.repaint();
		}
	}

	@Override
	public void onResume() {
		WordEditorView activity = editor.getEditorView();
		activity.redraw();
		activity.updateScrollBars();
	}

	/**
	 * The document is editable when bit 0x01 of its flags is clear, and onKey returns false at
	 * once when bit 0x02 is clear. Arrow keys move the caret even in non-editable documents,
	 * taking the alternate move when shift is on or a selection is active.
	 */
	@Override
	public boolean onKey(int key, KeyEvent keyEvent) {
		boolean flag = false;
		DocumentEditorView context = editor.getEditorView().editorCore;
		DocumentContent document = editor.document;
		boolean isDocumentEditable = (document.getFlags() & 0x01) == 0;
		boolean isDocumentViewOnly = (document.getFlags() & 0x02) == 0;
		if (!isDocumentViewOnly) {
			return flag;
		}
		switch (key) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (consumeMetaState(keyEvent.getMetaState())
					|| context.isSelectionActive()) {
				context.moveToPreviousLine();
			} else {
				context.moveToPreviousPosition();
			}
			editor.getEditorView().setAutoCapitalize(true);
			flag = true;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (consumeMetaState(keyEvent.getMetaState())
					|| context.isSelectionActive()) {
				context.moveToNextLine();
			} else {
				context.moveToLineStart();
			}
			editor.getEditorView().setAutoCapitalize(true);
			flag = true;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (consumeMetaState(keyEvent.getMetaState())
					|| context.isSelectionActive()) {
				context.moveToPreviousWord();
			} else {
				context.moveCaretLeft();
			}
			editor.getEditorView().setAutoCapitalize(true);
			flag = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (consumeMetaState(keyEvent.getMetaState())
					|| context.isSelectionActive()) {
				context.moveToNextPosition();
			} else {
				context.moveToNextWord();
			}
			editor.getEditorView().setAutoCapitalize(true);
			flag = true;
			break;
		// Alt cycles the two low bits through 0, 1, 2 and back to 0, once per press since repeats
		// are ignored; 2 becomes 3 and wraps to 0.
		case KeyEvent.KEYCODE_ALT_LEFT:
		case KeyEvent.KEYCODE_ALT_RIGHT:
			if (isDocumentEditable && keyEvent.getRepeatCount() == 0) {
				int scrollOffset = context.getScrollOffset();
				int scrollState = (scrollOffset & 3) + 1;
				if (scrollState == 3)
					scrollState = 0;
				context.setTopPadding((scrollOffset & ~3) | (scrollState & 3));
			}
			flag = true;
			break;
		case KeyEvent.KEYCODE_SHIFT_LEFT:
		case KeyEvent.KEYCODE_SHIFT_RIGHT:
			// Shift cycles bits 2 and 3 through 0, 4, 8 and back to 0; 8 plus 4 gives 12, which
			// wraps to 0.
			if (isDocumentEditable && keyEvent.getRepeatCount() == 0) {
				int scrollOffset = context.getScrollOffset();
				int scrollState = (scrollOffset & 12) + 4;
				if (scrollState == 12)
					scrollState = 0;
				context.setTopPadding((scrollOffset & ~12) | (scrollState & 12));
			}
			flag = true;
			break;
		case KeyEvent.KEYCODE_DEL:
			if (isDocumentEditable) {
				context.backspace();
				context.endEditing();
				editor.getEditorView().setAutoCapitalize(false);
			}
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		// Keys not handled above are typed only into editable documents, with alt or shift added
		// when any of their bits is set; an offset of 9 (alt 1, shift 8) becomes 8, so shift stays
		// locked.
		if (!flag && isDocumentEditable) {
			int metaState = keyEvent.getMetaState();
			int scrollOffset = context.getScrollOffset();
			if ((scrollOffset & 3) != 0)
				metaState |= KeyEvent.META_ALT_ON;
			if ((scrollOffset & 12) != 0)
				metaState |= KeyEvent.META_SHIFT_ON;
			// Clear the one-shot modifier states, keep the locked ones.
			context.setTopPadding(scrollOffset & ~1 & ~4);
			int unicodeChar = keyEvent.getUnicodeChar(metaState);
			// A dead key combines its accent with the code point before the cursor and replaces
			// that character; unicodeChar is then zeroed so the accent is never inserted alone.
			if ((unicodeChar & KeyCharacterMap.COMBINING_ACCENT) != 0) {
				unicodeChar &= KeyCharacterMap.COMBINING_ACCENT_MASK;
				int beforeChar = context.getCodePointBeforeCursor();
				if (beforeChar != -1) {
					int combined = KeyEvent.getDeadChar(unicodeChar,
							beforeChar);
					if (combined != 0) {
						charBuffer[0] = combined;
						context.backspace();
						context.insertTextAtCursor(new String(charBuffer, 0, 1));
						flag = true;
					}
				}
				unicodeChar = 0;
			}
			switch (unicodeChar) {
			case 0: // DO NOTHING
				break;
			case 10: // New line
				context.insertParagraph(false, 0);
				flag = true;
				break;
			default:
				if (editor.getEditorView().shouldCapitalize()) {
					unicodeChar = Character.toUpperCase(unicodeChar);
				}
				charBuffer[0] = unicodeChar;
				context.typeCharacter(new String(charBuffer, 0, 1));
				flag = true;
				break;
			}
			editor.getEditorView().setAutoCapitalize(true);
		}
		// Handled keys stop the view's animation; unhandled ones only re-enable auto-capitalize.
		if (!flag) {
			editor.getEditorView().setAutoCapitalize(true);
		} else {
			editor.getEditorView().stopAnimation();
		}
		return flag;
	}

	@Override
	public void onFocusChanged(boolean focused) {
		busy = focused;
	}

	/**
	 * Adds shift when the one-shot shift bit 4 is set, clears all four modifier bits as a side
	 * effect, and reports whether shift is on; a locked shift value of 8 is not added here.
	 */
	private boolean consumeMetaState(int metaState) {
		DocumentEditorView context = editor.getEditorView().editorCore;
		int scrollOffset = context.getScrollOffset();
		if ((scrollOffset & 4) != 0)
			metaState |= KeyEvent.META_SHIFT_ON;
		context.setTopPadding(scrollOffset & ~0xf);
		return (metaState & KeyEvent.META_SHIFT_ON) != 0;
	}
}
