/*
 * Timer task that hands the owner's current scroller to the host view's post; nothing is posted
 * when either of them is null.
 */
package com.lanrobex.office.word.render;

import java.util.TimerTask;

class AnimationTask extends TimerTask {
	final DocumentEditorView owner;

	AnimationTask(DocumentEditorView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		Runnable task;
		ViewCallbacks v = owner.hostView;
		task = owner.scroller;
		if (v != null && task != null) {
			v.post(task);
		}
	}
}
