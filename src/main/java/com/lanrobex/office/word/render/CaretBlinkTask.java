/*
 * Timer task that posts a CaretToggler to the host view on each run; the toggler checks paused,
 * then flips needsRepaint and the caret.
 */
package com.lanrobex.office.word.render;

import java.util.TimerTask;

public class CaretBlinkTask extends TimerTask {
	protected boolean paused;
	final DocumentEditorView owner;
	private Runnable refreshTask ;

	@Override
	public void run() {
		ViewCallbacks v = owner.hostView;
		if (v != null) {
			v.post(refreshTask);
		}
	}

	public CaretBlinkTask(DocumentEditorView owner) {
		super();
		refreshTask = new CaretToggler(this);
		this.owner = owner;
		// Starts the toggle cycle from false; each CaretToggler run inverts it.
		owner.needsRepaint = false;
		paused = false;
	}
}
