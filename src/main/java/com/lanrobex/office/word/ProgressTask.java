/*
 * Carries a progress value to the editor. Set progress, then post the task, and execute passes the
 * value to setProgress. The two-argument constructor binds the task to a separate FileOpenActivity
 * but still updates the given editor.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;

class ProgressTask extends ActivityTask {
	public int progress;
	
	public ProgressTask(WordEditor activity,
			FileOpenActivity fileOpenActivity) {
		super(fileOpenActivity);
		this.editor = activity;
	}

	final WordEditor editor;

	public ProgressTask(WordEditor editor) {
		super(editor);
		this.editor = editor;
	}

	@Override
	protected void execute() {
		editor.setProgress(progress);
	}
}
