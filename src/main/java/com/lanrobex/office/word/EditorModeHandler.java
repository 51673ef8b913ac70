/*
 * Base class for the editor's input modes. It turns touch events into long-press timers and
 * two-finger zoom, and builds the context menu from what lies under the caret or the touch point.
 * It forwards caret, selection and magnifier updates to WordEditor, and subclasses supply
 * onTouchEvent, onCreateMenu, onKey and setActive. A one-finger down that the subclass does not
 * consume schedules ContextMenuTask after 1000 ms. Dragging past smallPadding, or any other
 * action, cancels it. Once the task fires it sets moved, so onTouch returns true for the rest of
 * that gesture without calling the subclass.
 */
package com.lanrobex.office.word;

import android.os.Build;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;

import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.TaskTimerTask;
import com.lanrobex.office.word.render.DocumentEditorView;
import com.lanrobex.office.word.changes.Cursor2;
import com.lanrobex.office.word.documentModel.implementation.DocumentContent;

import java.util.TimerTask;

public abstract class EditorModeHandler {

	/**
	 * Position of the last unconsumed touch-down. It is the origin for the long-press drag
	 * distance and, in read-only mode, the point whose caret the context menu inspects.
	 */
	protected int downX;
	protected int downY;
	/**
	 * Set by ContextMenuTask once the menu opens and cleared on the next ACTION_DOWN; while it is
	 * true, one-finger events are swallowed.
	 */
	boolean moved;
	/**
	 * Pending long-press timer, or null when none is pending; ContextMenuTask checks it before
	 * opening the menu.
	 */
	TimerTask longPressTask;
	private ActivityTask longPressHandler;
	float baseX1 = 0, baseY1 = 0;
	float baseX2 = 0, baseY2 = 0;
	float lastX = 0, lastY = 0;

	/**
	 * Finger distance when the pinch began; stays -1 until the first ACTION_POINTER_DOWN.
	 */
	protected double pinchStartDistance = -1;
	/**
	 * Zoom computed during a pinch; it is only written to the view on ACTION_POINTER_UP.
	 */
	private double zoomScale;

	/**
	 * Distances recomputed by setZoom. smallPadding is the drag distance that cancels a long
	 * press.
	 */
	protected int largePadding = 30;
	protected int smallPadding = 10;

	float rawScale = 0.0F;
	protected boolean zooming = false;

	WordEditor editor;
	/**
	 * The mode's own flag, fixed at construction. onTouch instead checks the document's flag bit 2
	 * on every event.
	 */
	boolean editable;
	/**
	 * Base values that setZoom scales by zoom/72. At zoom 144, 15 becomes 30 and 5 becomes 10, the
	 * fields' starting values.
	 */
	private static final int LARGE_PADDING_DP = 15;
	private static final int SMALL_PADDING_DP = 5;

	/**
	 * Ids with no matching menu item are skipped.
	 */
	public static void setItemsEnabled(Menu menu, int[] ids, boolean enabled) {
		for (int id : ids) {
			MenuItem item = menu.findItem(id);
			if (null != item)
				item.setEnabled(enabled);
		}
	}

	public static void setItemsVisible(Menu menu, int[] ids, boolean visible) {
		for (int id : ids) {
			MenuItem item = menu.findItem(id);
			if (null != item) {
				item.setVisible(visible);
			}
		}
	}

	/**
	 * Submenu items are both shown and enabled, or hidden and disabled, together with their
	 * parent.
	 */
	public static void setItemVisibleWithSubmenu(Menu menu, int id,
			boolean visible) {
		MenuItem item = menu.findItem(id);
		if (item != null) {
			item.setVisible(visible);
			if (item.hasSubMenu()) {
				SubMenu subMenu = item.getSubMenu();
				int count = subMenu.size();
				for (int i = 0; i < count; i++) {
					item = subMenu.getItem(i);
					item.setVisible(visible);
					item.setEnabled(visible);
				}
			}
		}
	}

	/**
	 * Creates the single ContextMenuTask that every long-press timer of this mode runs.
	 */
	public EditorModeHandler(WordEditor context, boolean editable) {
		this.editor = context;
		this.editable = editable;
		this.longPressHandler = new ContextMenuTask(this, context);
	}

	/**
	 * In editable mode the checks use the current caret (a null cursor), unless the selection is
	 * locked, which sets imageClick. In read-only mode they use the caret at the last touch-down
	 * point. The header comes from the first matching case: link text, run property 1 or 2, no
	 * content and not at a run or paragraph start, content, then run start or paragraph start.
	 */
	public void buildContextMenu(ContextMenu menu) {

		editor.getMenuInflater().inflate(WordStyleIds.styleId_d, menu);
		String text = null;
		boolean isText = false;
		boolean end = false;
		boolean start = false;
		boolean imageClick = false;
		int clickProperty = 0;
		DocumentEditorView features = editor.getEditorView().editorCore;
		if (editable) {
			if (!features.isSelectionLocked()) {
				text = editor.getSelectedLink();
				isText = features.hasContentAt((Cursor2) null);
				clickProperty = features.findPropertyRun((Cursor2) null);
				end = features.isAtRunStart((Cursor2) null);
				start = features.isAtParagraphStart((Cursor2) null);
			} else {
				imageClick = true;
			}
		} else {
			Cursor2 blip = features.getCaretRect(downX, downY);
			text = editor.getSelectedLink();
			isText = features.hasContentAt(blip);
			clickProperty = features.findPropertyRun(blip);
			end = features.isAtRunStart(blip);
			start = features.isAtParagraphStart(blip);
		}
		boolean inline = false;
		if (!imageClick) {
			if (text != null) {
				menu.setHeaderTitle(text);
			} else if (clickProperty == 1) {
				menu.setHeaderTitle(StringIds.stringId_aq);
			} else if (clickProperty == 2) {
				menu.setHeaderTitle(StringIds.stringId_em);
			} else if (!isText && !end && !start) {
				menu.setHeaderTitle(StringIds.stringId_ec);
				// Only this case can show the two inline items, and only when the mode is
				// editable.
				inline = editable;
			} else if (isText) {
				inline = false;
				menu.setHeaderTitle(StringIds.stringId_aA);
			} else if (!isText && end) {
				menu.setHeaderTitle(StringIds.stringId_cl);
			} else if (!isText && !end && start) {
				menu.setHeaderTitle(StringIds.stringId_cl);
			}
		} else {
			menu.setHeaderTitle(StringIds.stringId_O);
		}

		// The link-edit items below also need the mode to be editable.
		menu.findItem(WordIds.wordId_dl).setVisible(text != null);
		menu.findItem(WordIds.wordId_bB)
				.setVisible(editable && text != null);
		menu.findItem(WordIds.wordId_aO)
				.setVisible(editable && text != null);
		menu.findItem(WordIds.wordId_cq)
				.setVisible(isText);
		menu.findItem(WordIds.wordId_cg).setVisible(end);
		menu.findItem(WordIds.wordId_cr)
				.setVisible(start);
		menu.findItem(WordIds.wordId_bQ)
				.setVisible(clickProperty == 1);
		menu.findItem(WordIds.wordId_cD)
				.setVisible(clickProperty == 2);
		menu.findItem(WordIds.wordId_dI).setVisible(
				inline);
		menu.findItem(WordIds.wordId_bj)
				.setVisible(inline);
		menu.findItem(WordIds.wordId_aP)
				.setVisible(imageClick);
		menu.findItem(WordIds.wordId_S).setVisible(imageClick);
		menu.findItem(WordIds.wordId_ao)
				.setVisible(editor.toolbarsVisible);
	}

	public void reset() {
		this.longPressHandler = null;
		this.longPressTask = null;
	}

	public void onSetup() {
	}

	public boolean isBusy() {
		return false;
	}

	/**
	 * Returns true for every event it does not pass to the subclass, including all events when the
	 * document is null or its flag bit 2 is set.
	 */
	public final boolean onTouch(MotionEvent event) {
		boolean superHandled = true;

		DocumentContent document = this.editor.document;
		boolean editable = document == null ? false : (document.getFlags() & 2) == 0;
		if (editable) {
			// The check short-circuits, so getPointerCount is only called above API level 4.
			if ((Build.VERSION.SDK_INT <= 4) || (event.getPointerCount() == 1)) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					moved = false;
				}
				if (!moved) {
					superHandled = onTouchEvent(event);
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Only a down the subclass left unconsumed starts a timer; any older
						// pending one is cancelled first.
						if (!superHandled) {
							DocumentEditorView features = editor
									.getEditorView().editorCore;
							if (longPressTask != null) {
								longPressTask.cancel();
							}
							downX = (int) event.getX();
							downY = (int) event.getY();
							
							longPressTask = new TaskTimerTask(longPressHandler);
							features.getTimer().schedule(longPressTask, 1000);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (longPressTask != null) {
							// Manhattan distance from the down point: moving 6 across and 5 down
							// gives 11, which exceeds the default smallPadding of 10 and cancels
							// the press.
							int dragOffset = (int)(Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY));

							if (dragOffset > smallPadding) {
								longPressTask.cancel();
								longPressTask = null;
							}
						}
						break;
					// Up, cancel and every other action end a pending press.
					default:
						if (longPressTask != null) {
							longPressTask.cancel();
							longPressTask = null;
						}
					}
				} else {
					return true;
				}
			} else if (event.getPointerCount() >= 2) {
				ZoomController controller = editor.getEditorView().editorCore;
				if (longPressTask != null) {
					longPressTask.cancel();
				}
				float x1 = event.getX(0);
				float y1 = event.getY(0);
				float x2 = event.getX(1);
				float y2 = event.getY(1);
				DocumentEditorView feature = editor.getEditorView().editorCore;
				int action;

				// getActionMasked exists from API 8; before that, the low byte of getAction gives
				// the same masked action.
				if (Build.VERSION.SDK_INT >= 8) {
					action = event.getActionMasked();
				} else {
					action = (event.getAction() & 0xff);
				}

				// 2 points down
				if (action == MotionEvent.ACTION_POINTER_DOWN) {
					zooming = true;
					controller.stop();
					zoomScale = feature.getZoom();
					pinchStartDistance = Math.sqrt((x1 - x2) * (x1 - x2)
							+ (y1 - y2) * (y1 - y2));
				}
				// move
				if (action == MotionEvent.ACTION_MOVE) {
					feature.cancelPendingPaint();
					double distance = Math.sqrt((x1 - x2) * (x1 - x2)
							+ (y1 - y2) * (y1 - y2));

					// Each 500 units of change in finger distance shifts the zoom by 1 from the
					// view's zoom. For example, a start of 200, a current distance of 350 and a
					// zoom of 0.5 give 0.8. The result is then clamped to the range 0.3 to 0.9.
					zoomScale = (distance - pinchStartDistance) / 500
							+ feature.getZoom();

					if (zoomScale < 0.3) {
						zoomScale = 0.3;
					} else if (zoomScale > 0.9) {
						zoomScale = 0.9;
					}

					controller.setScale(zoomScale);
				}

				// 2 points up

				if (action == MotionEvent.ACTION_POINTER_UP) {
					// On lift the clamped value is committed, the layout reflows at that zoom and
					// the zoom buttons follow the new level.
					controller.start();
					feature.setZoom((float) zoomScale);
					feature.reflowLayout();
					editor.updateZoomButtons(feature
							.getZoomLevel());
				}
			}
		} else {
			superHandled = true;
		}

		return superHandled;

	}

	protected abstract boolean onTouchEvent(MotionEvent event);

	protected abstract void onCreateMenu(Menu menu);

	public final void onPrepareMenu(Menu menu) {

	}

	public void clearSelection() {
		this.editor.showCaretBubble(-1, -1, -1, -1, -1);
	}

	public void setZoom(float zoom) {
		largePadding = (int) (LARGE_PADDING_DP * zoom / 72.0);
		smallPadding = (int) (SMALL_PADDING_DP * zoom / 72.0);
	}

	public void onFocusChanged(boolean hasFocus) {
	}

	public void moveCaret(int x, int y) {
		this.editor.showCaretBubble(x, y, 0, 0, 1);
	}

	public void selectRange(int[] coords) {
		this.editor.showCaretBubble(coords[0], coords[1], 0, coords[2], 2);
	}

	public void setCaret(int position) {
		this.editor.positionMagnifier(position, 2);
	}

	public void selectAll() {
		this.editor.positionMagnifier(0, -1);
	}

	public void deselectAll() {
		this.editor.showPopupAt(-1, -1, -1, -1, -1);
		this.editor.expandedState = false;
	}

	public void updateSelection(int[] coords) {
		this.editor.showPopupAt(coords[0], coords[1], 0, coords[2], 2);
	}

	public boolean hasSelection() {
		return this.editor.isPopupVisible();
	}

	public boolean canRedo() {
		return this.editor.isMagnifierVisible();
	}

	/** The document was loaded or saved: the menu's enabled items follow its state. */
	public void onDocumentSaved() {
		refreshMenu();
	}

	/**
	 * Has no effect while the menu field is null; clearMenu sets it back to null.
	 */
	public void refreshMenu() {
		if (this.menu != null) {
			onPrepareMenu(menu);
		}
	}

	Menu menu = null;

	public abstract boolean onKey(int keyCode, KeyEvent keyEvent);

	public void clearMenu() {
		this.menu = null;
	}

	public abstract void setActive(boolean active);

	public void onDetach() {
	}

	public void onResume() {
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isNotZooming() {
		return !zooming;
	}

}
