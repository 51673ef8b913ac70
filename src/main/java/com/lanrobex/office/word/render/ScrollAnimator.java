/*
 * Moves the owner's scroll position linearly from a start point to a target over 500 units of the
 * host view's clock. start records the time and position and schedules an AnimationTask, which
 * posts this runnable back through the host view. Each run takes one step and schedules the next
 * task 40 ms later. This stops once the target is reached or the owner's scroller is another
 * object.
 */
package com.lanrobex.office.word.render;

class ScrollAnimator implements Runnable {
	final DocumentEditorView owner;

	@Override
	public void run() {
		if (owner.scroller == this && ((owner.scrollX != endX) || (owner.scrollY != endY))) {
			long delta;
			long currentTime = owner.hostView.currentTime();
			delta = currentTime - startTime;
			// Clamping delta to 0..500 keeps the result between start and end even if the clock
			// runs past the end or backwards.
			if (delta > 500L) {
				delta = 500L;
			} else if (delta < 0) {
				delta = 0;
			}
			// For example, startX 0, endX 1000 and delta 250 give 0 + 1000*250/500 = 500; from
			// delta 500 on, the result is endX.
			int scrollX = (int) (startX + ((endX - startX) * delta) / 500L);
			int scrollY = (int) (startY + ((endY - startY) * delta) / 500L);
			scrollX = owner.clampX(scrollX);
			scrollY = owner.clampY(scrollY);
			if (scrollX != owner.scrollX || scrollY != owner.scrollY) {
				owner.setScrollPosition(scrollX, scrollY);
			}
			owner.getTimer().schedule(new AnimationTask(owner), 40L);
		}
	}

	public void start(int endX, int endY) {
		startTime = owner.hostView.currentTime();
		if (owner.renderer==null) {
			owner.scrollX = 0;
		} else {
			owner.scrollX = owner.renderer.getCurrentScroll();
		}
		startX = owner.scrollX;
		startY = owner.scrollY;
		this.endX = endX;
		this.endY = endY;
		owner.getTimer().schedule(new AnimationTask(owner), 40L);
	}

	/**
	 * Makes the current position the target, so the next run finds no distance left and schedules
	 * nothing more.
	 */
	public void updateTarget() {
		endX = owner.scrollX;
		endY = owner.scrollY;
	}

	private int startX;
	private int startY;
	private int endY;
	private int endX;
	private long startTime;

	ScrollAnimator(DocumentEditorView owner) {
		this.owner = owner;
	}
}
