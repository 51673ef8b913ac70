/*
 * Runs when the long-press timer scheduled by EditorModeHandler fires. It opens the context menu
 * only if the document is editable and the press is still pending.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;

class ContextMenuTask extends ActivityTask {
	final EditorModeHandler handler; 
	ContextMenuTask(EditorModeHandler handler, FileOpenActivity activity) {
		super(activity);
		this.handler = handler;
	}

	@Override
	protected void execute() {
		boolean editable = (handler.editor.document.getFlags() & 2) == 0;
		if (editable) {
			// A null task means a move or release already cancelled the press. Setting moved makes
			// onTouch swallow the rest of the gesture.
			if (handler.longPressTask != null) {
				handler.longPressTask = null;
				handler.editor.getEditorView()
						.showContextMenu();
				handler.moved = true;
			}
		}
	}
}
