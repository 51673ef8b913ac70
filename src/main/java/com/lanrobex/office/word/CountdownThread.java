/*
 * Shows the view's caret after countdown reaches zero, at one decrement per second. Calling reset
 * while it runs restarts the three-second wait.
 */
package com.lanrobex.office.word;

class CountdownThread extends Thread {

	int countdown = 3;
	final WordEditorView view;

	CountdownThread(WordEditorView view) {
		super();
		this.view = view;
	}

	public void reset() {
		countdown = 3;
	}

	@Override
	public void run() {
		try {
			while (countdown != 0) {
				sleep(1000);
				countdown--;
			}
			view.showCaret();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		super.run();
	}
}
