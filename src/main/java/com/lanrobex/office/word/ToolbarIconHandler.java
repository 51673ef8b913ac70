/*
 * Handler that updates the toolbar from flags held by the editor. Message 0 sets the top drawable
 * of the views with ids 10, 11, 12 and 20 to one of two icons each, chosen by boldActive,
 * italicActive, underlineActive and firstListItem. Message 1 scrolls the editor view horizontally
 * to the magnifier's offset. The flags must be set before message 0 is sent, because the handler
 * only reads them.
 */
package com.lanrobex.office.word;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class ToolbarIconHandler extends Handler {
	final WordEditor editor;

	/**
	 * Like any Handler built with no arguments, it delivers on the creating thread's looper, which
	 * must be the UI thread for these view changes.
	 */
	ToolbarIconHandler(WordEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case (0): {
			// update toolbar buttons
			if (editor.boldActive) {
				// Each branch loads a fresh drawable from resources every time message 0 arrives.
				Drawable boldButton = editor.getResources()
						.getDrawable(DrawableIds.drawableBp);
				// setCompoundDrawables uses the drawable's current bounds, so each icon is first
				// sized to a square of toolbarIconSize.
				boldButton.setBounds(0, 0, editor.toolbarIconSize,
						editor.toolbarIconSize);
				((TextView) editor.toolbarContainer.findViewById(10)).setCompoundDrawables(null,
						boldButton, null, null);
			} else {
				Drawable b = editor.getResources().getDrawable(
						DrawableIds.drawableBQ);
				b.setBounds(0, 0, editor.toolbarIconSize, editor.toolbarIconSize);
				((TextView) editor.toolbarContainer.findViewById(10)).setCompoundDrawables(null, b, null, null);
			}

			if (editor.italicActive) {
				Drawable boldButton = editor.getResources()
						.getDrawable(DrawableIds.drawableCN);
				boldButton.setBounds(0, 0, editor.toolbarIconSize,
						editor.toolbarIconSize);
				((TextView) editor.toolbarContainer.findViewById(11)).setCompoundDrawables(null,
						boldButton, null, null);
			} else {
				Drawable b = editor.getResources().getDrawable(
						DrawableIds.drawableBL);
				b.setBounds(0, 0, editor.toolbarIconSize, editor.toolbarIconSize);
				((TextView) editor.toolbarContainer.findViewById(11)).setCompoundDrawables(null, b, null, null);
			}

			if (editor.underlineActive) {
				Drawable boldButton = editor.getResources()
						.getDrawable(DrawableIds.drawableCZ);
				boldButton.setBounds(0, 0, editor.toolbarIconSize,
						editor.toolbarIconSize);
				((TextView) editor.toolbarContainer.findViewById(12)).setCompoundDrawables(null,
						boldButton, null, null);
			} else {
				Drawable b = editor.getResources().getDrawable(DrawableIds.drawableCW);
				b.setBounds(0, 0, editor.toolbarIconSize, editor.toolbarIconSize);
				((TextView) editor.toolbarContainer.findViewById(12)).setCompoundDrawables(null, b, null, null);
			}

			if (editor.firstListItem) {
				Drawable b = editor.getResources().getDrawable(DrawableIds.drawableAV);
				b.setBounds(0, 0, editor.toolbarIconSize, editor.toolbarIconSize);
				((TextView) editor.toolbarContainer.findViewById(20)).setCompoundDrawables(null, b, null, null);
			} else {
				Drawable b = editor.getResources().getDrawable(DrawableIds.drawableI0);
				b.setBounds(0, 0, editor.toolbarIconSize, editor.toolbarIconSize);
				((TextView) editor.toolbarContainer.findViewById(20)).setCompoundDrawables(null, b,
						null, null);
			}
			break;
		}

		case (1): {
			// The (int) cast drops any fractional part of the offset.
			int tapX = (int) editor.magnifier.getOffset();
			editor.getEditorView().scrollHorizontal(tapX);
		}

		}

	}

}
