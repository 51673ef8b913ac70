/*
 * Task posted through the activity that, when executed, copies a counter's totals into the word
 * count dialog's views.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;

class WordCountTask extends ActivityTask {
	final WordCountDialog dialog;
	private final WordCounter counter;

	WordCountTask(WordCountDialog dialog, FileOpenActivity activity, WordCounter counter) {
		super(activity);
		this.dialog = dialog;
		this.counter = counter;

	}

	@Override
	protected void execute() {
		WordCountDialog.updateCounts(counter);
	}
}
