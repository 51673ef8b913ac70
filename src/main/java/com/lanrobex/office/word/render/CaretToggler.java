/*
 * Runnable posted by CaretBlinkTask that, while a host view exists and blinking is not paused,
 * flips the owner's needsRepaint flag and toggles the caret.
 */
package com.lanrobex.office.word.render;

class CaretToggler implements Runnable {

	final CaretBlinkTask task;

	CaretToggler(CaretBlinkTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.owner.hostView != null && !task.paused) {
			task.owner.needsRepaint = !task.owner.needsRepaint;
			task.owner.hostView.toggleCaret();
		}
	}
}
