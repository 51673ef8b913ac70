/*
 * Toggles the cursor's visibility on every timer tick and repaints only the cursor's rectangle.
 */
package com.lanrobex.edit.rtf.layout;

import java.util.TimerTask;

class CursorBlinkTask extends TimerTask {

	final EditorCursor cursor;

	CursorBlinkTask(EditorCursor cursor) {
		this.cursor = cursor;
	}

	/**
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {

		cursor.visible = !cursor.visible;

		if (cursor.view != null && cursor.bounds != null) {
			// postInvalidate is used because this runs on the timer thread, not the UI thread.
			cursor.view.postInvalidate(cursor.bounds.left, cursor.bounds.top,
					cursor.bounds.right, cursor.bounds.bottom);
		}
	}
}
