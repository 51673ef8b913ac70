/*
 * Activity task whose execution calls autoScrollUp; the timer reuses it for each upward
 * auto-scroll step while dragging.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;

class ScrollUpTask extends ActivityTask {
	final WordInputController owner;

	ScrollUpTask(WordInputController owner, FileOpenActivity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	protected void execute() {
		owner.autoScrollUp();
	}
}
