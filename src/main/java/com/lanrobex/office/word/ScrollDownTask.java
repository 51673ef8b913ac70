/*
 * Activity task whose execution calls autoScrollDown; the timer reuses it for each downward
 * auto-scroll step while dragging.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;

class ScrollDownTask extends ActivityTask {
	final WordInputController owner;

	ScrollDownTask(WordInputController owner, FileOpenActivity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	protected void execute() {
		owner.autoScrollDown();
	}
}
