/*
 * Timer task that, when it fires, sends message 1 to editor.uiHandler from the timer's thread.
 */
package com.lanrobex.office.word;

import java.util.TimerTask;

class ControlHideTask extends TimerTask {
	final WordEditor editor;

	ControlHideTask(WordEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void run() {
		editor.uiHandler.sendEmptyMessage(1);
	}

}
