/*
 * Timer task that sends message 1 to editor.uiHandler each time it runs.
 */
package com.lanrobex.office.word;

import java.util.TimerTask;

class MessageHideTask extends TimerTask
{
	final WordEditor editor;

	MessageHideTask(WordEditor editor)
	{
        super();
        this.editor = editor;
	}

	public void run()
	{
		editor.uiHandler.sendEmptyMessage(1);
	}
}
